#!/bin/bash
# Stand-in for the app's backend server: builds it and runs it in the foreground (the caller
# backgrounds it). Run from the repo root. Arguments: [port, default 9090] [seed dir].
set -e
LIB=target/server-lib
if ! ls $LIB/json-*.jar >/dev/null 2>&1; then
	mvn -q -B dependency:copy -Dartifact=org.json:json:20240303 -DoutputDirectory=$LIB
fi
rm -rf target/server
mkdir -p target/server
javac -encoding UTF-8 -nowarn -d target/server -cp "$LIB/*" stubs/server/*.java
exec java -Djava.awt.headless=true -Dfile.encoding=UTF-8 -cp "target/server:$LIB/*" ShopServer "$@"
