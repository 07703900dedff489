#!/usr/bin/env bash
# Starts Debian's MapServer (package cgi-mapserver) as CGI under Python's web server, on loopback.
# Usage: stubs/mapserver/start.sh [PORT]   (default 8081)
# The URL of its WMS and WFS: http://localhost:PORT/cgi-bin/mapserv?map=<this folder>/local.map&
set -e
dir="$(cd "$(dirname "$0")" && pwd)"
port="${1:-8081}"
www="$(mktemp -d)"
chmod 755 "$www"
mkdir "$www/cgi-bin"
ln -s "$(command -v mapserv)" "$www/cgi-bin/mapserv"
cd "$www"
echo "http://localhost:$port/cgi-bin/mapserv?map=$dir/local.map&"
export MAPSERVER_CONFIG_FILE="$dir/mapserver.conf"
exec python3 -m http.server --cgi --bind 127.0.0.1 "$port"
