#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources. Args: <basedir> <app package>
# 0) copies src/main/java and stubs/ (less stubs/server) to target/app-src, and points glide 3.7
#    from android.support.v4 at androidx;
# 1) unzips classes.jar (+libs/*.jar) of every runtime AAR into target/classes,
#    of every test-only AAR into target/test-classes;
# 2) compiles res/ of app + AARs with Debian aapt (v1) against framework-res.apk (API 29),
#    generating R.java for the app and every AAR package;
# 3) writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
BASE=$1; PKG=$2; T=$BASE/target
rm -rf "$T/app-src"; mkdir -p "$T/app-src"
cp -r "$BASE/src/main/java/." "$T/app-src/"
[ -d "$BASE/stubs" ] && tar -C "$BASE/stubs" --exclude=./server -cf - . | tar -C "$T/app-src" -xf -
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/exploded-aars"
rm -rf "$T/exploded-aars"/*
RES_ARGS=(); PKGS=()
explode() { # $1 aar file, $2 classes dest
  local aar=$1 d="$T/exploded-aars/$(basename "$1" .aar)"
  mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
  if [ -d "$d/libs" ]; then for j in "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }; done; fi
  echo "$d"
}
for aar in "$T"/aars/*.aar; do
  d=$(explode "$aar" "$T/classes")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && PKGS+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2-era values XML that aapt v1 rejects: <id name=".."/> shorthand, and a format= on
    # a re-declared android: attr inside <declare-styleable> ("already defined").
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
      s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
      s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g;
      s/<attr name="(android:[^"]+)" format="[^"]*"/<attr name="$1"/g;' {} +
    # aapt v1 needs @+id for forward references that aapt2 resolves itself
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    RES_ARGS+=(-S "$d/res")
  fi
done
for aar in "$T"/aars-all/*.aar; do   # test-only AARs (e.g. androidx.test:monitor from Robolectric)
  [ -f "$T/aars/$(basename "$aar")" ] && continue
  explode "$aar" "$T/test-classes" >/dev/null
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx "$PKG" | paste -sd: -)
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"
{ set +x; } 2>/dev/null
# Kotlin Android Extensions is published for the shaded kotlin-compiler-embeddable;
# kotlin-maven-plugin runs the unshaded kotlin-compiler, so relocate it back.
java "$BASE/tools/Unshade.java" "$T/kae/kotlin-android-extensions.jar" "$T/kae/kotlin-android-extensions-unshaded.jar"
java "$BASE/tools/Unshade.java" "$T/kae/glide.jar" "$T/kae/glide-androidx.jar" \
  android/support/v4/app/=androidx/fragment/app/ android.support.v4.app.=androidx.fragment.app.
unzip -qo "$T/kae/glide-androidx.jar" -d "$T/classes" -x 'META-INF/*' 
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
