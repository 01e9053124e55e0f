#!/usr/bin/env bash
# Android part of the Maven build (called by exec-maven-plugin in generate-sources).
#  1. unzips every AAR that maven-dependency-plugin copied to target/aar (main) and
#     target/aar-test (test) and merges its classes.jar (+ libs/*.jar) into
#     target/classes resp. target/test-classes, so javac, surefire and Robolectric see them;
#  2. runs Debian's aapt on the app's res/ + manifest and on every AAR's res/, which
#     writes R.java for the app package and for every AAR package (target/generated-sources/r)
#     and the binary resource APK that Robolectric loads (target/android/resources.ap_).
# Needs: apt-get install aapt android-framework-res   (see tools/install-android-tools.sh)
# Usage: android-build.sh BASEDIR TARGETDIR
set -euo pipefail

base=${1:?basedir}
target=${2:?target dir}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

die() { echo "android-build.sh: $*" >&2; exit 1; }
command -v "$AAPT" >/dev/null 2>&1 \
  || die "aapt not found; run: apt-get update && apt-get install -y aapt android-framework-res"
[ -f "$FRAMEWORK_RES" ] \
  || die "$FRAMEWORK_RES missing; run: apt-get install -y android-framework-res"

# unzip ZIP into DIR (unzip if present, else the JDK's jar tool)
extract() {
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then
    unzip -qo "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")
  fi
}

# merge_aars AAR_DIR EXPLODED_DIR CLASSES_DIR -> explodes each AAR, merges its jars
merge_aars() {
  local src=$1 out=$2 classes=$3 aar name jar
  rm -rf "$out"
  mkdir -p "$out" "$classes"
  shopt -s nullglob
  for aar in "$src"/*.aar; do
    name=$(basename "$aar" .aar)
    extract "$aar" "$out/$name"
    for jar in "$out/$name/classes.jar" "$out/$name"/libs/*.jar; do
      [ -f "$jar" ] && extract "$jar" "$classes"
    done
  done
  # jar metadata of the libraries is not ours
  rm -f "$classes/META-INF/MANIFEST.MF"
}

merge_aars "$target/aar"      "$target/aar-exploded"      "$target/classes"
merge_aars "$target/aar-test" "$target/aar-test-exploded" "$target/test-classes"

# ---- aapt ----
gen="$target/generated-sources/r"
apk="$target/android/resources.ap_"
rm -rf "$gen"
mkdir -p "$gen" "$(dirname "$apk")"

args=(package -f -m --auto-add-overlay
      -M "$base/src/main/AndroidManifest.xml"
      -I "$FRAMEWORK_RES"
      -J "$gen"
      -F "$apk"
      -S "$base/src/main/res")          # first -S wins: the app overrides libraries
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")

pkgs=()
for d in "$target/aar-exploded"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # AARs are built with aapt2, whose short form <id name="x"/> aapt(1) rejects
    # ("Found tag id where item is expected"): write it the long way
    find "$d/res" -path '*/values*/*.xml' -exec \
      sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' {} +
    args+=(-S "$d/res")
  fi
  # an R class for every library package, so its code finds e.g. androidx.fragment.R$id
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && pkgs+=("$p")
done
if [ ${#pkgs[@]} -gt 0 ]; then
  args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
fi

printf '%q ' "$AAPT" "${args[@]}" >"$target/android/aapt.cmd"   # for debugging
"$AAPT" "${args[@]}" >"$target/android/aapt.log" 2>&1 \
  || { cat "$target/android/aapt.log" >&2; die "aapt failed"; }

# ---- the tests' PATH: this machine's commands without su, as on an unrooted phone ----
# (UtilityTool.upgradeRootPermission runs su; surefire's PATH points here)
nosu="$target/path-without-su"
rm -rf "$nosu"; mkdir -p "$nosu"
for f in /usr/local/bin/* /usr/bin/* /bin/*; do
  n=${f##*/}
  case $n in su|sudo) continue ;; esac
  [ -e "$nosu/$n" ] || ln -s "$f" "$nosu/$n"
done
