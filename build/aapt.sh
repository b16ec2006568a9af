#!/usr/bin/env bash
# Puts each unpacked AAR's classes on the class path and compiles the app's and the libraries'
# resources with Debian's aapt: R classes for every package, and the resource file Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target; gen=$t/generated-sources/r; mkdir -p $t/classes $gen $t/assets $t/classes/com/android/tools
res=(-S src/main/res); pkgs=com.garrilix.sssf:com.garrilix.splash
mkdir -p $t/test-classes; unzip -p $t/test-libs/*.aar classes.jar > $t/test-libs/classes.jar
unzip -qo $t/test-libs/classes.jar -d $t/test-classes
for jar in $t/libs/*.jar; do unzip -qo "$jar" -d $t/classes; done
for aar in $t/libs/*.aar; do
  d=$t/aar/$(basename "$aar" .aar); rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ]; then
    # aapt 10 knows neither android:lStar (API 31) nor the <id> tag
    sed -i -e '/android:lStar/d' -e 's/<id name=/<item type="id" name=/' "$d/res/values/values.xml" 2>/dev/null || true
    res+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs=$pkgs:$p
done
aapt package -f -m -J $gen -M src/main/AndroidManifest.xml "${res[@]}" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" -F $t/resources.ap_
cat > $t/classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/$t/assets
android_custom_package=com.brivalio.v.show
P
