#!/usr/bin/env bash
# Extracts the AARs' classes onto the class paths and links res/ with aapt into R classes and a
# resource APK for Robolectric (../shared/ANDROID-BUILD.md).
set -e
cd "$(dirname "$0")/../.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar
args=() pkgs=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "../../../$a")
    [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "../../$d/classes.jar")
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec sed -i 's/<id name=\("[^"]*"\)\s*\/>/<item type="id" name=\1\/>/g' {} +
  fi
  [ -d "$d/res" ] && args+=(-S "$d/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
for a in $T/test-aars/*.aar; do
  unzip -p "$a" classes.jar > $T/aar/t.jar && (cd $T/test-classes && jar xf ../aar/t.jar)
done
IFS=: extra="${pkgs[*]}"; unset IFS
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${args[@]}" \
  -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.yl.appdlna
P
