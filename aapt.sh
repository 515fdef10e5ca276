#!/bin/bash
# Run by exec-maven-plugin in generate-sources, from the project dir, after
# dependency:copy-dependencies has put every AAR in target/aar/<scope>/.
#  - unzips each AAR's classes.jar (+ libs/*.jar) into target/classes
#    (test-scope AARs, e.g. androidx.test:monitor: into target/test-classes)
#  - runs Debian's aapt over src/main/res + the AARs' res dirs, writing R.java for the
#    app (package from the manifest) and for each AAR package (--extra-packages) into
#    target/generated-sources/r, plus the compiled resource apk target/resources.ap_
#    that Robolectric loads (src/test/resources/com/android/tools/test_config.properties)
#  - with the android-all and asm jars as arguments: writes the compile-only framework classes of
#    buildtools/StripHidden.java into target/classes (removed again after compiling)
set -euo pipefail
shopt -s nullglob
T=target
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FW ]; then
  echo "aapt.sh: run setup.sh first (apt-get install aapt android-framework-res)" >&2; exit 1
fi
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/generated-sources/r $T/classes $T/test-classes
RES=(-S src/main/res)
PKGS=()
for aar in $T/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  out=$T/classes
  if [ "$scope" = test ]; then out=$T/test-classes; fi
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
  done
  if [ "$scope" != test ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
if [ $# -ge 2 ]; then java -cp "$2" buildtools/StripHidden.java "$1" $T/classes; fi
EXTRA=()
if [ ${#PKGS[@]} -gt 0 ]; then EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")"); fi
aapt package -f -m --auto-add-overlay "${EXTRA[@]}" \
  -M src/main/AndroidManifest.xml "${RES[@]}" -I $FW \
  -J $T/generated-sources/r -F $T/resources.ap_
