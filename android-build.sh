#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources.
#  1. unpacks every AAR / apklib that maven-dependency-plugin copied to $LIBS/{compile,test}/
#  2. puts each compile-scope AAR's classes.jar (+ libs/*.jar) into target/classes and each
#     test-scope AAR's into target/test-classes (Maven never puts an .aar on a class path)
#  3. runs aapt once: R.java for the app package and for every library package that has
#     resources (same ids, --extra-packages), plus the resource APK Robolectric loads.
# Env: AAPT FRAMEWORK_RES BASEDIR TARGET LIBS
set -euo pipefail

unpack() {  # $1 archive, $2 dest dir
  rm -rf "$2"; mkdir -p "$2"
  (cd "$2" && jar xf "$1")
}
classes_into() {  # $1 unpacked AAR dir, $2 class output dir
  mkdir -p "$2"
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] && (cd "$2" && jar xf "$j")
  done
  rm -rf "$2/META-INF"
}

AARS="$TARGET/aars"; APKLIBS="$TARGET/apklibs"
for scope in compile test; do
  [ -d "$LIBS/$scope" ] || continue
  for f in "$LIBS/$scope"/*.aar; do
    [ -f "$f" ] || continue
    d="$AARS/$scope/$(basename "$f" .aar)"
    unpack "$f" "$d"
    if [ $scope = compile ]; then classes_into "$d" "$TARGET/classes"
    else classes_into "$d" "$TARGET/test-classes"; fi
  done
  for f in "$LIBS/$scope"/*.apklib; do
    [ -f "$f" ] || continue
    d="$APKLIBS/$(basename "$f" .apklib)"
    unpack "$f" "$d"
    rm -rf "$d/libs"   # viewpagerindicator ships android-support-v4.jar (r7): never use it
    # android-all exposes LinearLayout's @hide protected hasDividerBeforeChildAt(int), which
    # clashes with IcsLinearLayout's private method of that name: rename the private one.
    ics="$d/src/com/viewpagerindicator/IcsLinearLayout.java"
    [ -f "$ics" ] && sed -i 's/\bhasDividerBeforeChildAt\b/vpiHasDividerBeforeChildAt/g' "$ics"
  done
done

GEN="$TARGET/generated-sources/r"
APK="$TARGET/resources.ap_"
res_args=(-S "$BASEDIR/src/main/res")   # first -S wins when a resource is defined twice
pkgs=()
add_lib() {   # $1 = unpacked AAR / apklib dir
  local d="$1"
  [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ] || return 0  # no resources: no R
  res_args+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
}
for d in "$APKLIBS"/*/; do add_lib "${d%/}"; done
# dependents before their dependencies: design, appcompat, then the rest
for d in "$AARS/compile/com.android.support.design" "$AARS/compile/com.android.support.appcompat-v7"; do
  [ -d "$d" ] && add_lib "$d"
done
for d in "$AARS"/compile/*/; do
  case "$d" in */com.android.support.design/|*/com.android.support.appcompat-v7/) continue;; esac
  add_lib "${d%/}"
done

rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  --min-sdk-version 17 --target-sdk-version 34 \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$GEN" \
  --output-text-symbols "$TARGET" \
  -F "$APK"
