#!/usr/bin/env bash
# Called by the pom in generate-sources: unpacks the androidx AARs onto the class path, makes every R class
# and the resource APK with Debian's aapt, and writes Robolectric's test configuration.
# Args: build dir, framework-res.apk, android-all jar, android-all version.
set -euo pipefail
B=$1 FRAMEWORK=$2 ANDROID_ALL=$3 ALL_VERSION=$4
ROOT=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$B/classes" "$B/test-classes/com/android/tools" "$B/generated-sources/aapt"
rm -rf "$B/aar"
res_args=() packages=()
for aar in "$B"/aars/*/*.aar; do
  dir="$B/aar/$(basename "$aar" .aar)"
  mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd "$B/classes" && jar xf "$j" && rm -rf META-INF)
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # Debian's aapt v1 wants <item type="id"> where newer AARs write <id>
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in "$B"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  tmp=$(mktemp -d) && (cd "$tmp" && jar xf "$aar" && cd "$B/test-classes" && jar xf "$tmp/classes.jar" && rm -rf META-INF)
  rm -rf "$tmp"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$ROOT/src/main/res" "${res_args[@]}" -A "$ROOT/src/main/assets" --extra-packages "$extra" \
  -J "$B/generated-sources/aapt" -F "$B/resources.ap_"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$B/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.zaldenia.sdk
PROPS
echo "org.robolectric\\:android-all\\:$ALL_VERSION=$ANDROID_ALL" > "$B/test-classes/robolectric-deps.properties"
