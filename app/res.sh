#!/usr/bin/env bash
# Compiles the libraries' and the app's resources with Debian's aapt2, links them against
# framework-res.apk into target/res.apk and writes R for the app and every library package.
# Also writes the test config that lets Robolectric find the resources. The assets go into
# res.apk too: Robolectric reads them from there.
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd)
root=$(cd "$app/.." && pwd)
t="$app/target"
aars="$root/android-libs/target/aar"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/res-zips" "$t/generated-sources/r" "$t/test-classes/com/android/tools" "$t/assets"
args=()
pkgs=()
for d in "$aars"/*/; do
  n=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    z="$t/res-zips/$n.zip"
    [ -f "$z" ] || aapt2 compile --dir "$d/res" -o "$z"
    args+=(-R "$z")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
rm -f "$t/res-zips/app.zip"
aapt2 compile --dir "$root/src/main/res" -o "$t/res-zips/app.zip"
stable=()
[ -f "$root/src/main/stable-ids.txt" ] && stable=(--stable-ids "$root/src/main/stable-ids.txt")
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt2 link -o "$t/res.apk" -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" \
  --auto-add-overlay "${stable[@]}" "${args[@]}" "$t/res-zips/app.zip" \
  $([ -d "$root/src/main/assets" ] && echo -A "$root/src/main/assets") \
  --java "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm -rf "$t/assets"; mkdir -p "$t/assets"
[ -d "$root/src/main/assets" ] && cp -r "$root/src/main/assets/." "$t/assets/"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/res.apk
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_custom_package=com.GarlaZo.identist
PROPS
