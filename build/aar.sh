#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, res for aapt) and makes R with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
res_dirs=()
packages=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec perl -0pi -e 's/<id\s+name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" name="(android:[^"]+)"\s*\/>/<attr name="$1"\/>/g' {} +
    fi
  fi
  [ -f "$dir/classes.jar" ] && [ ! -f "$dir/.unpacked" ] && unzip -qo "$dir/classes.jar" -d $T/classes && touch "$dir/.unpacked"
  [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in $T/aar-test/*.aar; do
  [ -e "$aar" ] || continue
  dir=$T/aar-test/$(basename "$aar" .aar)
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; }
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/test-classes
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -A src/main/assets -S src/main/res "${res_dirs[@]}" -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
app=com.drarinex.musciextract
appR=$T/generated-sources/r/${app//.//}/R.java
# The app's R is the one source of ids: its nested classes become non-final so that each other
# package's R can extend them.
sed -i 's/public static final class/public static class/' "$appR"
classes=$(sed -n 's/^    public static class \([a-z_]*\) {/\1/p' "$appR")
extra=$(grep -rhoE '^import [a-zA-Z0-9_.]+\.R;' src stubs 2>/dev/null | sed 's/^import \(.*\)\.R;/\1/' || true)
for p in $(printf '%s\n' "${packages[@]}" $extra | sort -u); do
  [ "$p" = "$app" ] && continue
  f=$T/generated-sources/r/${p//.//}/R.java
  mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo "public final class R {";
    for c in $classes; do echo "  public static final class $c extends $app.R.$c {}"; done
    echo "}"; } > "$f"
done
