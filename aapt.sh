#!/bin/sh
# Unpacks the AARs ($1, colon-separated), links the resources with aapt and compiles R into target/classes.
set -e
rm -rf target/classes target/aar target/gen
mkdir -p target/classes target/gen target/aar
res="" pkgs=""
for aar in $(echo "$1" | tr ':' ' '); do
  dir=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*/*.xml' -o -path '*/layout*/*.xml' | xargs -r sed -i \
      -e 's/<id name=/<item type="id" name=/g' -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's/"@id\//"@+id\//g'
    res="$res -S $dir/res"
  fi
  [ -s "$dir/R.txt" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J target/gen -F target/res.apk --extra-packages "${pkgs#:}"
javac -nowarn -d target/classes $(find target/gen -name R.java)
