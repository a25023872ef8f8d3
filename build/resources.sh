#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to TARGET/aar/{main,test}, puts their classes where javac and
# the tests find them, and compiles the app's and the libraries' resources with Debian's aapt.
# Usage: build/resources.sh TARGET FRAMEWORK_RES_APK   (run from the project folder by pom.xml)
set -euo pipefail
target=$1
framework=$2
work=$target/aar/unpacked
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/assets"

unpack() { # $1 = aar file, $2 = folder for its classes
    local dir=$work/$(basename "$1" .aar)
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    return 0
}

res_dirs=()
packages=()
for aar in "$target"/aar/main/*.aar; do
    unpack "$aar" "$target/classes"
    dir=$work/$(basename "$aar" .aar)
    if [ -d "$dir/res" ]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# test-only AARs (androidx.test) go to the test classes
for aar in "$target"/aar/test/*.aar; do
    [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

# aapt v1 can't read some library resources as shipped: fix the unpacked copies only.
find "$work" -path '*/res/*-v3?' -prune -exec rm -rf {} +
find "$work" -path '*/res/values*/*.xml' -print0 | xargs -0 -r sed -i \
    -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
    -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
    -e 's|\(<attr name="android:[^"]*"\) format="[^"]*"|\1|g' \
    -e 's|<dimen\( name="[^"]*"\)>\([-0-9.]*%\)</dimen>|<item type="dimen" format="fraction"\1>\2</item>|g'
find "$work" -path '*/res/*' -name '*.xml' -not -path '*/res/values*' -print0 | xargs -0 -r sed -i 's|"@id/|"@+id/|g'

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -A "$target/assets" -S src/main/res "${res_dirs[@]}" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --output-text-symbols "$target" \
    --extra-packages "$extra"
