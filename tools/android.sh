#!/bin/bash
# Puts the AARs' classes on the class path and makes R, BuildConfig and the resource package with aapt.
# Usage: android.sh <target dir>
set -e
T="$1"
B="$(cd "$(dirname "$0")/.." && pwd)"
FW=/usr/share/android-framework-res/framework-res.apk
A="$T/aars"; GEN="$T/generated-sources/r"
mkdir -p "$A" "$GEN" "$T/classes" "$T/test-classes"

unpack() { # aar, classes dir
    local d="$A/$(basename "$1" .aar)"
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -q -o "$1" -d "$d"
        if [ -d "$d/res" ]; then # aapt1 reads no <id name="x"/>
            grep -rl '<id name=' "$d/res" | xargs -r sed -i -E 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g'
        fi
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$2"
    done
    echo "$d"
}

RES=(); PKGS=()
IFS=':' read -r -a MAIN <<< "$(cat "$T/aars.txt")"
for f in "${MAIN[@]}"; do
    d=$(unpack "$f" "$T/classes")
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
done
IFS=':' read -r -a TEST <<< "$(cat "$T/test-aars.txt")"
for f in "${TEST[@]}"; do
    case ":$(cat "$T/aars.txt"):" in *":$f:"*) continue;; esac
    unpack "$f" "$T/test-classes" > /dev/null
done

# a resource package named android that declares lStar (API 31), which androidx core uses
L="$T/lstar"; mkdir -p "$L/res/values"
cat > "$L/AndroidManifest.xml" <<X
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
X
cat > "$L/res/values/attrs.xml" <<X
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>
X
aapt package -f -x -M "$L/AndroidManifest.xml" -S "$L/res" -F "$L/lstar.apk"

EXTRA=$(printf '%s:' "${PKGS[@]}"); EXTRA=${EXTRA%:}
aapt package -f -m --auto-add-overlay \
    -M "$B/src/main/AndroidManifest.xml" -I "$FW" -I "$L/lstar.apk" \
    -S "$B/src/main/res" "${RES[@]}" -A "$B/src/main/assets" \
    --extra-packages "$EXTRA" -J "$GEN" -F "$T/resources.ap_"

# the first commit holds Manifest.java already: build one copy
rm -f "$GEN/com/garletix/lianfirecontrol/Manifest.java"
cat > "$GEN/com/garletix/lianfirecontrol/BuildConfig.java" <<X
package com.garletix.lianfirecontrol;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
X
