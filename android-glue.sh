#!/bin/bash
# Android glue for a plain Maven build; exec-maven-plugin runs it in generate-sources (cwd = project dir).
# In : target/aar/<groupId>.<artifactId>.aar   (maven-dependency-plugin:copy-dependencies)
# Out: AAR classes in target/classes (on the compile and test class paths), library R.java in
#      target/generated-sources/r, target/resources.ap_ (binary resources + manifest for Robolectric),
#      target/test-classes/com/android/tools/test_config.properties (tells Robolectric where it is).
# Needs: apt-get install -y aapt android-framework-res
set -euo pipefail
T=target; AAR=$T/aar; GEN=$T/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "android-glue: apt-get install -y aapt android-framework-res" >&2; exit 1; }

# 1. Unpack each new or changed AAR; its classes.jar (+ libs/*.jar) go into target/classes.
mkdir -p $T/classes
for a in $AAR/*.aar; do
  d=${a%.aar}; [ -d "$d" ] && [ "$d" -nt "$a" ] && continue
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d $T/classes; done
  # aapt 1 fix-ups: aapt2's <id name="x"/> shorthand; android:lStar (API 31) is missing from the
  # API-29 framework-res, so core's styleable gets a local attr whose R field has the same name.
  [ ! -d "$d/res" ] || find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"[ ]*/>#<item name="\1" type="id"/>#g' \
    -e 's#<attr name="android:lStar"[ ]*/>#<attr format="float" name="android_lStar"/>#g' {} +
done

# 2. Manifest for aapt/Robolectric: the app's, plus what ui-test-manifest would merge in
#    (lets createComposeRule() launch androidx.activity.ComponentActivity).
mkdir -p $T/manifest
sed 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="true" />\n    </application>#' \
  src/main/AndroidManifest.xml > $T/manifest/AndroidManifest.xml
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)

# 3. Resources: app res first, every AAR's res/ as overlay; R.java for each library package that has
#    resources (R.txt not empty), except packages whose R.java is kept by hand in src/main/java.
RES=(-S src/main/res); PKGS=()
for d in $AAR/*/; do
  [ ! -d "$d/res" ] || RES+=(-S "$d/res")
  [ ! -s "$d/R.txt" ] || PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# The hand-kept R.java of the app package is not pinned into the table: the libraries' attrs merge
# into the app package and aapt 1 must give attr the first type id, which that R gives to color.
# No app code reads those ids; the resources are found by name.
rm -rf $GEN $GEN.all && mkdir -p $GEN $GEN.all
aapt package -f -m --auto-add-overlay -M $T/manifest/AndroidManifest.xml -I $FW "${RES[@]}" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -J $GEN.all -F $T/resources.ap_
for r in $(cd $GEN.all && find . -name R.java); do
  [ -f src/main/java/$r ] || install -D $GEN.all/$r $GEN/$r
done
rm -rf $GEN.all

# 4. Robolectric (binary resources) reads resources and manifest from this apk.
mkdir -p $T/test-classes/com/android/tools
echo "android_resource_apk=$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
