#!/bin/bash
# The Android part of the build, run by Maven in the compile phase (pom.xml, exec-maven-plugin):
# unpacks the AARs that Maven copied to target/aar, links src/main/res with Debian's aapt into R
# and target/resources.ap_, then compiles the Kotlin (K2JVMCompiler with the android-extensions
# plugin) and the Java of src/main/java and stubs/ into target/classes.
# Files listed in build/not-yet-built.txt stay out of the build.
#   build/android.sh --check   compiles every first-commit file at once into target/check and
#                              prints the errors grouped by file (not part of CI).
set -eo pipefail
cd "$(dirname "$0")/.."
T=${BUILD_DIR:-target}
CHECK=; [ "$1" = --check ] && CHECK=1
mkdir -p $T/aar-unpacked $T/aar-classes $T/classes
exec 8>$T/.unpack.lock; flock 8

res_args=(-S src/main/res)
pkgs=(com.example.huan com.tot.badges io.rong.imkit)
for aar in $T/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$T/aar-unpacked/$n
  if [ ! -f $d/AndroidManifest.xml ]; then
    mkdir -p $d && unzip -qo "$aar" -d $d
    for j in $d/classes.jar $d/libs/*.jar; do
      [ ! -f "$j" ] || unzip -qqo "$j" -d $T/aar-classes -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]
    done
  fi
  [ -d $d/res ] && res_args+=(-S $d/res)
  pkgs+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2))
done
flock -u 8
# --check works in a folder of its own, four at a time at most, so that several can run at once
W=$T
if [ -n "$CHECK" ]; then
  for s in 1 2 3 4; do exec 9>/tmp/evnorix-check-$s.lock; flock -n 9 && break; [ $s = 4 ] && flock 9; done
  W=$T/check-$s; rm -rf $W; mkdir -p $W/classes
fi
mkdir -p $W/generated-sources/r
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $W/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $W/resources.ap_

OUT=$W/classes
skip=build/not-yet-built.txt
find src/main/java stubs $W/generated-sources/r -name '*.kt' -o -name '*.java' 2>/dev/null | sort > $W/all-sources.txt
if [ -n "$CHECK" ] || [ ! -f $skip ]; then cp $W/all-sources.txt $W/sources.txt
else grep -v -x -F -f <(sed 's|^|src/main/java/|' $skip) $W/all-sources.txt > $W/sources.txt || true; fi
grep '\.java$' $W/sources.txt > $W/java-sources.txt || true

CP="$(cat $T/classpath.txt):$T/aar-classes"
set +e
java -Xmx3g -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect \
  -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn -Xnullability-annotations=@android.support.annotation:warn -Xsam-conversions=class -jvm-target 17 -nowarn -cp "$CP" -d $OUT \
  -Xplugin=$T/kotlin-plugin/kotlin-android-extensions-1.7.22.jar \
  -P plugin:org.jetbrains.kotlin.android:package=com.evnorix.education \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
  @$W/sources.txt > $W/kotlinc.log 2>&1
krc=$?
jrc=0
if [ $krc = 0 ] || [ -n "$CHECK" ]; then
  javac -nowarn -encoding UTF-8 -source 17 -target 17 -proc:none -Xmaxerrs 100000 \
    -cp "$CP:$OUT" -d $OUT @$W/java-sources.txt > $W/javac.log 2>&1
  jrc=$?
fi
set -e
if [ -n "$CHECK" ]; then
  grep -hE '^[^ ]+\.(kt|java):[0-9]+(:[0-9]+)?: error' $W/kotlinc.log $W/javac.log \
    | sed -E 's/^([^:]+):[0-9]+(:[0-9]+)?: error:? */\1\t/' | sort -s -t$'\t' -k1,1 \
    | awk -F'\t' '$1!=f{f=$1; print "== " f} {print "   " $2}' || true
  echo "files with errors: $( (grep -hoE '^[^ ]+\.(kt|java):[0-9]+(:[0-9]+)?: error' $W/kotlinc.log $W/javac.log || true) | cut -d: -f1 | sort -u | wc -l)"
  exit 0
fi
[ $krc = 0 ] || { grep -E 'error|warning: classpath' $W/kotlinc.log | head -200; exit 1; }
[ $jrc = 0 ] || { cat $W/javac.log | head -200; exit 1; }
# the tests and the app's start run with the AARs' classes beside the app's own
cp -r $T/aar-classes/. $T/classes/
