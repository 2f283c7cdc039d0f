#!/usr/bin/env bash
# Unpacks the AARs listed in target/aars.txt, puts their classes into target/classes,
# and compiles app + library resources with aapt (v1) into R.java and resources.ap_.
set -euo pipefail
T=${1:-target}                                   # build directory
B=$(cd "$(dirname "$0")" && pwd)                 # project root
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes"
res=() pkgs=()
while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF'
  done
  if [ -d "$d/res" ]; then
    # aapt v1 can't read two things newer AARs contain: <id name=".."/> tags and
    # format="" on a redeclared android: attribute. Rewrite both (same meaning).
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    res+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # the app ships its own androidx.lifecycle.runtime.R: don't generate a second one
  [ -n "$pkg" ] && [ "$pkg" != androidx.lifecycle.runtime ] && pkgs+=("$pkg")
done < <(tr ':' '\n' < "$T/aars.txt")

# aapt v1 rejects a forward reference (@id/x used before its @+id/x): declare every @+id up front
mkdir -p "$T/aar/_ids/res/values"
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$B/src/main/res" "$T/aar" --include='*.xml' | sort -u |
    sed -E 's#@\+id/(.*)#  <item type="id" name="\1"/>#'
  echo '</resources>'; } > "$T/aar/_ids/res/values/ids.xml"
res+=(-S "$T/aar/_ids/res")

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" \
  -I "$FRAMEWORK" ${extra:+--extra-packages "$extra"} \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
echo "aapt: $(( ${#res[@]} / 2 )) library res dirs, R for app + ${#pkgs[@]} library packages"
