#!/bin/sh
# one-time machine setup (Debian): aapt + framework-res.apk for aapt -I
set -e
command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] && exit 0
apt-get update -q
apt-get install -y -q aapt android-framework-res
