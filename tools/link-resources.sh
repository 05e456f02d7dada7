#!/usr/bin/env bash
# Puts the support library AARs' classes on the class paths and links all resources with aapt.
# Run by Maven (pom.xml) from the build directory: $1 = project dir, $2 = framework-res.apk.
set -euo pipefail
project=$1
# unzip -x exits 11 when an archive has nothing to exclude
extract() { unzip -qqo "$@" || [ $? -eq 11 ]; }
for scope in main test; do
  classes=classes; [ $scope = test ] && classes=test-classes
  for aar in aars/$scope/*.aar; do
    dir=aar/$scope/$(basename "$aar" .aar)
    mkdir -p "$dir"
    # no directory entries: the empty res/ folders of some AARs would bloat R
    extract "$aar" -x '*/' -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then extract "$jar" -x 'META-INF/*' -d $classes; fi
    done
  done
done
res=(); packages=''
for dir in aar/main/*; do
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"):"
  fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M "$project/src/main/AndroidManifest.xml" -S "$project/src/main/res" "${res[@]}" \
  -A "$project/src/main/assets" -I "$2" --extra-packages "$packages" -J generated-sources/r -F resources.ap_
