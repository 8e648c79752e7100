#!/bin/bash
# Build step (generate-sources): unpacks the AARs that Maven copied into target/aar-files, puts their
# classes in target/classes, and makes R with Debian's aapt from src/main/res and each AAR's res.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/no-sourcepath"
packages=() resdirs=()
for f in "$T"/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  dir="$T/aar/$name"
  if [[ ! -d $dir || $f -nt $dir ]]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$f" -d "$dir"; touch "$dir"
    if [[ -f $dir/classes.jar ]]; then unzip -qo "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*' || [[ $? == 11 ]]; fi
  fi
  [[ -d $dir/res ]] && resdirs+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [[ -n $pkg ]] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[[ -d src/main/assets ]] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${resdirs[@]}" "${assets[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
