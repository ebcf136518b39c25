#!/usr/bin/env bash
# The Android build steps that Maven has no plugin for, run by the pom before the compile:
# - puts the classes of every AAR on the class path (main AARs in target/classes, test-only ones
#   in target/test-classes), as Maven puts no AAR on a class path;
# - links the app's resources and manifest with those of every main AAR through Debian's aapt
#   into target/app.ap_, pinned to the ids of the checked-in R.java by res/values/public.xml;
# - writes the R classes of the library packages (the app's own R is the checked-in one);
# - tells Robolectric where the linked resources are (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"

main=$(tr ':' '\n' < "$target/aars-main.txt")
res_args=()
packages=()
for aar in $(tr ':' '\n' < "$target/aars-test.txt"); do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  out="$target/test-classes"
  grep -qxF "$aar" <<< "$main" && out="$target/classes"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    # Exit 11: the jar holds nothing but its manifest.
    [ -f "$jar" ] && { unzip -qq -o "$jar" -d "$out" -x 'META-INF/MANIFEST.MF' || [ $? -eq 11 ]; }
  done
  if [ "$out" = "$target/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 rejects two forms of current AARs: <id name="x"/> and the API 31 android:lStar attr.
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i \
      -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
      -e '/<attr name="android:lStar"\s*\/>/d' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/app.ap_"
rm "$target/generated-sources/r/app/rendara/R.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$target/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$target/assets
android_custom_package=app.rendara
EOF
mkdir -p "$target/assets"
