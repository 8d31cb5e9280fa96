#!/usr/bin/env bash
# Build step run by Maven in generate-sources (arguments: the JDK's home).
# Unpacks each AAR that Maven copied to target/aars (classes onto the class path, res/ to aapt),
# makes R for the app and every library package plus the resource package with Debian's aapt,
# writes Robolectric's test_config.properties, and builds the native-lib stand-in with gcc.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD t=$PWD/target jdk=$1
rm -rf "$t/aar" "$t/generated-sources/r" "$t/test-aar-classes"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools" "$t/test-aar-classes" "$t/native"
res=() pkgs=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar) dir=$t/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  dest=$t/classes
  [[ $name == monitor-* || $name == espresso-* ]] && dest=$t/test-aar-classes
  [[ -f $dir/classes.jar ]] && unzip -qqo "$dir/classes.jar" -d "$dest" -x 'META-INF/*'
  if [[ -d $dir/res && -n $(ls -A "$dir/res") ]]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
assets=()
[[ -d src/main/assets ]] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=com.zonex.ioslauncher
PROPS
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o "$t/native/libnative-lib.so" stubs/native/native-lib.c
