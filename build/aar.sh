#!/usr/bin/env bash
# Puts the AARs' classes beside the app's classes and links the resources with Debian's aapt2: R.java for the
# app and for every AAR package, and target/app-res.apk, the resource APK that Robolectric loads in the tests.
set -euo pipefail
target=${1:-target}
mkdir -p "$target/classes" "$target/generated-sources/r"
libs=() pkgs=()
for file in "$target"/aar/*.aar; do
  aar="${file%.aar}"
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
  for lib in "$aar"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -d "$target/classes"; done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    [ -f "$aar/res.zip" ] || aapt2 compile --dir "$aar/res" -o "$aar/res.zip"
    libs+=(-R "$aar/res.zip")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -f "$target/app-res.zip"
aapt2 compile --dir src/main/res -o "$target/app-res.zip"
aapt2 link -o "$target/app-res.apk" -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --java "$target/generated-sources/r" --extra-packages "$extra" \
  --auto-add-overlay "${assets[@]}" "${libs[@]}" "$target/app-res.zip"
