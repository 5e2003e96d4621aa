#!/bin/sh
# Installs what the build needs when it is missing (Debian's aapt and its framework-res), then
# runs Maven with the given arguments.
set -e
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq
    apt-get install -y -qq aapt android-framework-res >/dev/null
fi
exec mvn -B -ntp "$@"
