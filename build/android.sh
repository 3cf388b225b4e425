#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, or
# target/test-classes for the test-only androidx ones) and runs aapt once over the app's and
# every AAR's resources: R classes into target/generated-sources/r, resources into target/resources.ap_.
set -e
T=target
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/tmp
RES=()
for a in $T/aars/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$a" -d "$d"
    case "$(basename "$a")" in
        monitor-*|espresso-*) out=$T/test-classes ;;
        *) out=$T/classes; [ -d "$d/res" ] && RES+=(-S "$d/res") ;;
    esac
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    --extra-packages com.google.maps.android:android.support.v7.appcompat:com.viewpagerindicator:com.astuetz.pagerslidingtabstrip:com.google.android.gms.analytics:com.google.android.gms:android.support.v4 \
    -F $T/resources.ap_
# aapt writes a Manifest.java beside each R.java; the app's own Manifest.java stays the only one.
find $T/generated-sources/r -name Manifest.java -delete
