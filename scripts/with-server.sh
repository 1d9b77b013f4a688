#!/usr/bin/env bash
# Runs a command while the server stand-in (stubs/server/server.py) answers on ports 80 and 443,
# then stops the server: scripts/with-server.sh mvn -B test
set -uo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$base/target"
python3 "$base/stubs/server/server.py" "$base/target/server" > "$base/target/server.log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 1 100); do
  grep -q ready "$base/target/server.log" 2>/dev/null && break
  kill -0 $server 2>/dev/null || { cat "$base/target/server.log"; exit 1; }
  sleep 0.2
done
"$@"
