#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-deps (their classes go to target/classes),
# then runs Debian's aapt: R for the app and the AARs' packages, and the resources APK that
# Robolectric loads (target/app.ap_, with src/main/assets in it).
set -euo pipefail
out=target
mkdir -p "$out/classes" "$out/aar" "$out/generated-sources/r"
res=() pkgs=()
for aar in "$out"/aar-deps/*.aar; do
  dir="$out/aar/$(basename "$aar" .aar)"
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/app.ap_"
