#!/bin/bash
# Run by Maven (antrun, generate-sources) after dependency:copy-dependencies put the AARs in
# target/aar-files/{main,test}. It
#  1. opens each AAR into target/aar/<kind>/<name>/ (res/, AndroidManifest.xml, classes.jar, libs/),
#  2. unpacks main AARs' classes.jar + libs/*.jar into target/classes and test-only AARs' into
#     target/test-classes, so javac, surefire and Robolectric see them,
#  3. runs aapt over src/main/res + every AAR's res/ to produce
#     target/generated-sources/aapt/**/R.java (app package + one R per AAR package) and
#     target/aapt/resources.ap_ (binary resources and src/main/assets for Robolectric).
# Usage: android-prepare.sh <basedir> <build-dir>
set -euo pipefail
BASE=$1; T=$2
AAPT=${AAPT:-aapt}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "framework-res.apk not found at $FW" >&2; exit 1; }

# unzip is on the java-maven image and ~10x faster than one `jar xf` JVM per archive
if command -v unzip >/dev/null; then x() { unzip -qo "$1" -d "$2"; }; else x() { (cd "$2" && jar xf "$1"); }; fi

unpack_classes() {  # <aar-dir> <dest>
  mkdir -p "$2"
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    x "$j" "$2"
  done
  rm -rf "$2/META-INF"
}

rm -rf "$T/aar"; mkdir -p "$T/aar/main" "$T/aar/test"
for kind in main test; do
  dest=$T/classes; [ $kind = test ] && dest=$T/test-classes
  for f in "$T"/aar-files/$kind/*.aar; do
    [ -f "$f" ] || continue
    # the test copy holds every AAR (includeScope=test); keep only the test-only ones
    [ $kind = test ] && [ -f "$T/aar-files/main/$(basename "$f")" ] && continue
    d=$T/aar/$kind/$(basename "$f" .aar); mkdir -p "$d"
    x "$f" "$d"
    unpack_classes "$d" "$dest"
  done
done

GEN=$T/generated-sources/aapt
rm -rf "$GEN" "$T/aapt"; mkdir -p "$GEN" "$T/aapt"
res_args=(); pkgs=()
for d in "$T"/aar/main/*/; do
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" \
  $([ -d "$BASE/src/main/assets" ] && echo -A "$BASE/src/main/assets") \
  -J "$GEN" -F "$T/aapt/resources.ap_"
echo "android-prepare: $(ls "$T"/aar/main | wc -l) AARs," \
     "$(find "$GEN" -name R.java | wc -l) R.java, resources.ap_ $(stat -c %s "$T/aapt/resources.ap_") bytes"
