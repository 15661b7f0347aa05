#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar (their classes.jar into the class folders),
# links the app's res with the library res by Debian's aapt into R classes and a resource
# package, and points Robolectric at them (com/android/tools/test_config.properties).
set -e
cd "$(dirname "$0")/.."
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/libres $T/generated-sources/r
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  stamp=$T/aar/$name.unpacked
  [ "$stamp" -nt "$aar" ] && continue
  rm -rf "$T/aar/$name" && mkdir -p "$T/aar/$name" && (cd "$T/aar/$name" && unzip -qo "../$name.aar")
  case $name in monitor|espresso-idling-resource) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
  [ -f "$T/aar/$name/classes.jar" ] && unzip -qo "$T/aar/$name/classes.jar" -d "$dest"
  touch "$stamp"
done
# Library res that the running code reads through its R: copies without the attributes aapt 1 rejects.
LIBS="appcompat appcompat-resources core recyclerview viewpager2 cardview fragment activity lifecycle-runtime lifecycle-viewmodel savedstate customview-poolingcontainer"
S=""
for name in $LIBS; do
  rm -rf "$T/libres/$name" && cp -r "$T/aar/$name/res" "$T/libres/$name"
  grep -rl 'android:lStar\|<id name' "$T/libres/$name" | xargs -r sed -i -e '/android:lStar/d' -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
  S="$S -S $T/libres/$name"
done
PKGS=androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.viewpager2:androidx.cardview:androidx.fragment:androidx.activity:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate:androidx.customview.poolingcontainer
rm -rf $T/generated-sources/r/* $T/appres && cp -r src/main/res $T/appres
# aapt 1 wants attr as the first type, while the code pins anim at 0x7f01 and attr at 0x7f03:
# link with the two exchanged, then swaptypes.py exchanges them back.
sed -i -e 's/id="0x7f01/id="0x7fXX/' -e 's/id="0x7f03/id="0x7f01/' -e 's/id="0x7fXX/id="0x7f03/' $T/appres/values/public.xml
aapt package -f -m -M src/main/AndroidManifest.xml -S $T/appres $S --auto-add-overlay \
  --extra-packages $PKGS -I $FW -J $T/generated-sources/r -F $T/launcher.ap_
python3 build/swaptypes.py 1 3 $T/launcher.ap_ $T/generated-sources/r
# aapt 1 can't read constraintlayout's res; its code needs only R's styleable indexes (ConstraintSet),
# which the AAR's R.txt lists.
python3 build/rtxt2java.py $T/aar/constraintlayout/R.txt androidx.constraintlayout.widget \
  $T/generated-sources/r/androidx/constraintlayout/widget/R.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath $T)/launcher.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.fenvevia.launcher
PROPS
