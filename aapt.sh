#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied (their classes into target/classes, the test
# ones into target/test-aar-classes), has aapt build R and the resource table from the app's res and
# theirs, and tells Robolectric where both are. Argument: the framework-res.apk to compile against.
set -e
t=target
rm -rf $t/aar
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=""
for f in $t/aars/*.aar $t/test-aars/*.aar; do
  d=$t/aar/$(basename $f .aar)
  unzip -q -o $f -d $d
  case $f in $t/test-aars/*) out=$t/test-aar-classes ;; *) out=$t/classes ;; esac
  for j in $d/classes.jar $d/libs/*.jar; do
    if [ -f $j ]; then unzip -q -o $j -d $out; fi
  done
  if [ -d $d/res ] && [ $out = $t/classes ]; then res="$res -S $d/res"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets -I "$1" -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.coordinatorlayout:androidx.core:com.google.android.material:androidx.recyclerview:androidx.transition:androidx.viewpager2
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.wellalio.colorpicker\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
