#!/bin/bash
# Puts the AARs' classes on the class path and compiles the resources with Debian's aapt
# into target/resources.ap_, the APK that Robolectric loads (test_config.properties).
set -e
T=target; rm -rf $T/aars $T/gen; mkdir -p $T/aars $T/gen $T/classes/com/android/tools
S=(); P=()
for aar in $(tr ':' ' ' < $T/aars.txt); do
  d=$T/aars/$(basename "$aar" .aar); unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  [ -d "$d/res" ] || continue
  rm -rf "$d"/res/*-v3[0-9]*
  sed -i 's/<id name=/<item type="id" name=/' "$d"/res/values*/*.xml 2>/dev/null || true
  S+=(-S "$d/res")
  [ -s "$d/R.txt" ] && P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ -J $T/gen \
  -A src/main/assets -S src/main/res "${S[@]}" --extra-packages "$(IFS=:; echo "${P[*]}")"
rm $T/gen/com/milerix/app1/R.java
javac -nowarn -d $T/classes $(find $T/gen -name R.java)
cat > $T/classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.milerix.app1
P
