#!/bin/bash
# Android resources for the Maven build: puts the classes of AAR libraries on the class paths, runs Debian's aapt
# over src/main/res and the AARs' res into R classes and a resource apk, and writes Robolectric's test config.
# Usage: build/res.sh <basedir> <build directory>
set -euo pipefail
B=$1; T=$2; APP=com.velnerel.ddtz; EXTRA=com.welsalia.base:com.welsalia.common
FW=/usr/share/android-framework-res/framework-res.apk
X=$T/aar-x; GEN=$T/generated-sources/r
rm -rf "$GEN"; mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

# unzip each AAR once; merge its jars into the main (or, for test-only AARs, the test) classes
unpack() { # aar destination-classes
  local d=$X/$(basename "$1" .aar)
  if [ ! -e "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"
    # what aapt v1 rejects in newer AARs: <id name=""/>, formats on android: attributes, ids used before their @+id
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    # META-INF/*.kotlin_module stays: kotlinc finds a library's top-level functions through it
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*' >/dev/null \
      && { unzip -q -o "$j" 'META-INF/*.kotlin_module' -d "$2" >/dev/null 2>&1 || true; }; done
    touch "$d/.done"
  fi
}
RES=()
for a in "$T"/aar/*.aar; do
  unpack "$a" "$T/classes"; d=$X/$(basename "$a" .aar)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
done
for a in "$T"/aar-test/*.aar; do
  [ -e "$T/aar/$(basename "$a")" ] || unpack "$a" "$T/test-classes"
done

ASSETS=(); [ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$B/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$B/src/main/res" "${RES[@]}" "${ASSETS[@]}" --custom-package $APP --extra-packages $EXTRA \
  -J "$GEN" -F "$T/resources.ap_" --output-text-symbols "$T"

# each library's R: its own symbols (R.txt) with the app's final ids
for a in "$T"/aar/*.aar; do
  d=$X/$(basename "$a" .aar)
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -z "$pkg" ] || [ "$pkg" = $APP ] && continue
  out=$GEN/${pkg//.//}/R.java
  [ -e "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" 'NR==FNR { k=$2" "$3; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); ids[k]=v; next }
    { k=$2" "$3; if (!(k in ids)) next; t=$2; if (!(t in seen)) { seen[t]=1; order[++n]=t }
      body[t]=body[t] "    public static " $1 " " $3 " = " ids[k] ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
      for (i=1;i<=n;i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}" }' "$T/R.txt" "$d/R.txt" > "$out"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP
P
