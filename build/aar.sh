#!/usr/bin/env bash
# Puts the AARs' classes beside the app's classes and runs Debian's aapt: R.java for the app and for
# every AAR package, and target/app-res.apk, the resource APK that Robolectric loads in the tests.
set -euo pipefail
target=${1:-target}
mkdir -p "$target/classes" "$target/generated-sources/r"
res=() pkgs=()
for file in "$target"/aar/*.aar; do
  aar="${file%.aar}"
  if [ ! -d "$aar" ]; then
    unzip -qo "$file" -d "$aar"
    # this aapt reads an id only in its long form
    [ -d "$aar/res/values" ] && sed -i 's#<id name=#<item type="id" name=#' "$aar"/res/values/*.xml
  fi
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
  for lib in "$aar"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -d "$target/classes"; done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res+=(-S "$aar/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" --auto-add-overlay --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/app-res.apk"
