#!/bin/bash
# Builds the raw resources from their text sources (SQL scripts, folder trees, the settings file),
# then runs Debian's aapt to make R and the resource package Robolectric loads.
# Usage: build/resources.sh <target dir> <framework-res.apk>
set -e
T="$1"; FW="$2"
RES="$T/res"; DATA=src/main/data
rm -rf "$RES" "$T/zip" "$T/generated-sources/r"
mkdir -p "$RES/raw" "$T/zip" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
cp -r src/main/res/. "$RES/"
# the four SQLite files, each from its language's script after the tables both languages share
for f in "$DATA"/db/*_fr.sql "$DATA"/db/*_en.sql; do
	n=$(basename "$f" .sql)
	cat "$DATA/db/${n%_*}_common.sql" "$f" | sqlite3 "$RES/raw/$n.db"
done
# the settings file: one source, raw copy and copy inside the xml zip
cp "$DATA/xml_appsettings.xml" "$RES/raw/xml_appsettings.xml"
mkdir -p "$T/zip/xml/xml"
cp "$DATA/xml_appsettings.xml" "$T/zip/xml/xml/"
mkdir -p "$T/zip/gpx" "$T/zip/html"
cp -r "$DATA/gpx/." "$T/zip/gpx/"
cp -r "$DATA/html/." "$T/zip/html/"
# zip -r writes the folder entries that Unzip.zipUnzip needs
for z in gpx xml html; do
	(cd "$T/zip/$z" && zip -qr "../../res/raw/$z.zip" .)
done
# the local web server's sample folder (test data): src/test/resources/web plus, per language, the update zip
# its info file announces (update/zip/update_a_<lang>_<YYMMDD>.zip), both databases built from the shipped SQL
# followed by the update's changes in src/test/resources/update
rm -rf "$T/web"
cp -r src/test/resources/web "$T/web"
mkdir -p "$T/web/update/zip"
for lang in fr en; do
	d=$(head -c 6 "$T/web/update/update_$lang.txt")
	U="$T/zip/update_$lang"
	mkdir -p "$U"
	for db in db5_a db5_ndba; do
		cat "$DATA/db/${db}_common.sql" "$DATA/db/${db}_$lang.sql" "src/test/resources/update/${db}_$lang.sql" | sqlite3 "$U/${db}_$lang.db"
	done
	(cd "$U" && zip -q "../../web/update/zip/update_a_${lang}_$d.zip" *.db)
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S "$RES" "${ASSETS[@]}" \
	-I "$FW" -F "$T/resources.ap_"
# Manifest.java stands in src/main/java already: drop the copy aapt writes
rm -f "$T/generated-sources/r/fr/zalbetia/bymobilus/Manifest.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=fr.zalbetia.bymobilus
PROPS
# Robolectric needs androidx.test:monitor, an AAR that Maven leaves off the class path
if [ -f "$T/monitor/monitor.aar" ]; then
	(cd "$T/monitor" && unzip -qo monitor.aar classes.jar)
fi
