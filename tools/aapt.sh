#!/usr/bin/env bash
# Maven runs this in generate-sources, after maven-dependency-plugin copied the resolved AARs to
# target/aars/ (test scope: target/test-aars/). It 1) unzips every AAR into target/aar/<name>/ and
# its classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes); 2) runs aapt:
# R.java with constant ids for the app and every AAR package that has resources, plus
# target/resources.ap_; 3) writes the test_config.properties that points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")/.."
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] ||
  { echo "tools/aapt.sh: apt-get install -y aapt android-framework-res" >&2; exit 1; }
T=target res=() pkgs=()
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/aapt
explode() { # $1 = the .aar, $2 = where its classes go; leaves the unzipped AAR in $D
  D=$T/aar/$(basename "$1" .aar); rm -rf "$D"; mkdir -p "$D"; unzip -qo "$1" -d "$D"
  for j in "$D"/classes.jar "$D"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi; done
}
for a in $T/aars/*.aar; do
  explode "$a" $T/classes
  if [ -d "$D/res" ]; then  # aapt 1 lacks aapt2's <id name=".."/> shorthand (lifecycle-runtime 2.6.1)
    find "$D/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$D/res")
  fi
  if [ -s "$D/R.txt" ]; then  # the library's code reads its own R class
    pkgs+=("$(tr '\n' ' ' < "$D/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')")
  fi
done
for a in $T/test-aars/*.aar; do if [ -f "$a" ]; then explode "$a" $T/test-classes; fi; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FW" -J $T/generated-sources/aapt --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.torbeto.easylearning
EOT
