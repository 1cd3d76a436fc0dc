#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources. maven-dependency-plugin:build-classpath has written
# the paths of the AARs in the dependency graph (transitive ones too), in Maven's class path order:
#   target/aar-main.txt  compile+runtime scope      target/aar-all.txt  test scope (all)
# This script
#  1. unzips each AAR into target/aar/NN-name/ and puts its classes (classes.jar, libs/*.jar)
#     into target/classes (main AARs) or target/test-classes (test-only AARs, e.g. androidx.test:monitor)
#  2. runs Debian's aapt (v1) over the app's res/ plus every main AAR's res/: R.java for the app
#     package and for every library package, and target/app-res.apk, the binary resources for Robolectric.
# usage: android-res.sh <basedir> <build dir> <app package> <framework-res.apk>
set -euo pipefail
base=$1 target=$2 pkg=$3 fw=$4

command -v aapt >/dev/null || { echo "android-res.sh: aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "android-res.sh: $fw not found: apt-get install android-framework-res" >&2; exit 1; }

aar=$target/aar
gen=$target/generated-sources/r
apk=$target/app-res.apk
rm -rf "$aar" "$gen"
mkdir -p "$aar" "$gen" "$target/classes" "$target/test-classes"

list() { tr ':' '\n' < "$1" | sed '/^$/d'; }
main_aars=$(list "$target/aar-main.txt")

res=(-S "$base/src/main/res")     # the first -S wins where two define the same name: the app's res/ first
pkgs=()
n=0
while read -r f; do
  [ -n "$f" ] || continue
  n=$((n + 1))
  d=$aar/$(printf %02d $n)-$(basename "$f" .aar)
  mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  if grep -qxF "$f" <<<"$main_aars"; then out=$target/classes; else out=$target/test-classes; fi
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
  done
  [ "$out" = "$target/classes" ] || continue            # test-only AARs: classes only
  case "$f" in */com/android/support/*) continue ;; esac  # old support library (for AndPermission): classes only, its res clash with AndroidX's
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$p" ] && [ "$p" != "$pkg" ]; then pkgs+=("$p"); fi
done < <(list "$target/aar-all.txt")

rm -f "$target/classes/META-INF/MANIFEST.MF" "$target/test-classes/META-INF/MANIFEST.MF"

extra=()   # R.java for every library package too: their classes read their own R (e.g. androidx.appcompat.R)
[ ${#pkgs[@]} -eq 0 ] || extra=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" \
  "${res[@]}" "${assets[@]}" \
  --custom-package "$pkg" "${extra[@]}" \
  -J "$gen" -F "$apk"

