#!/usr/bin/env bash
# Build step called by pom.xml at generate-sources: unpacks the AAR dependencies that
# maven-dependency-plugin copied to target/aar-deps, puts their classes on the class path
# (target/classes) and makes R for the app, com.talratia, com.se and every AAR package
# with Debian's aapt, linking against Debian's framework-res.apk.
set -euo pipefail
root=$1
out=$root/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/aars" "$out/classes" "$out/generated-sources/r"
for aar in "$out"/aar-deps/*.aar; do
  dir=$out/aars/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
    done
  fi
done
args=(-S "$root/src/main/res")
packages=com.talratia:com.se
for dir in "$out"/aars/*/; do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
done
[ -d "$root/src/main/assets" ] && args+=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${args[@]}" \
  -I "$fw" -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$packages"
