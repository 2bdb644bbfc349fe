#!/bin/bash
# Installs and starts PostgreSQL, Parse Server (127.0.0.1:1337) and the signature stub (127.0.0.1:8081), then re-seeds; safe to rerun.
set -e
B="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
ROOT="$(dirname "$B")"
cd "$B"
P=()
for p in postgresql fonts-wqy-microhei; do dpkg -s $p >/dev/null 2>&1 || P+=($p); done
if [ ${#P[@]} -gt 0 ]; then apt-get update; DEBIAN_FRONTEND=noninteractive apt-get install -y "${P[@]}"; fi
[ -d node_modules ] || npm ci --no-audit --no-fund
[ -d /etc/postgresql/15/main ] || pg_createcluster 15 main
pg_ctlcluster 15 main status >/dev/null || pg_ctlcluster 15 main start
q() { (cd / && runuser -u postgres -- psql -tAc "$1"); }
[ "$(q "SELECT 1 FROM pg_roles WHERE rolname='signature'")" = 1 ] || q "CREATE ROLE signature LOGIN PASSWORD 'signature'"
[ "$(q "SELECT 1 FROM pg_database WHERE datname='signature'")" = 1 ] || q "CREATE DATABASE signature OWNER signature"
U=http://127.0.0.1:1337/parse
if ! curl -sf -o /dev/null $U/health; then
  nohup node_modules/.bin/parse-server --appId signature --clientKey signature-client-key --masterKey signature-master-key \
    --databaseURI postgres://signature:signature@127.0.0.1:5432/signature --serverURL $U --mountPath /parse --port 1337 --host 127.0.0.1 \
    --filesAdapter @parse/fs-files-adapter --preserveFileName true > parse-server.log 2>&1 < /dev/null &
  echo $! > parse-server.pid
  for i in $(seq 60); do curl -sf -o /dev/null $U/health && break; sleep 1; done
  curl -sf -o /dev/null $U/health || { tail -20 parse-server.log; echo "parse-server did not answer $U/health in 60 s" >&2; exit 1; }
fi
node seed.js
J="$ROOT/stubs/signature/SignatureService.java"
L="http://127.0.0.1:8081/list?name=ab"
if [ -f "$J" ] && ! curl -s -o /dev/null "$L"; then
  nohup java "$J" 8081 > signature-service.log 2>&1 < /dev/null &
  echo $! > signature-service.pid
  for i in $(seq 30); do curl -s -o /dev/null "$L" && break; sleep 1; done
  curl -s -o /dev/null "$L" || { tail -20 signature-service.log; echo "signature service did not answer $L in 30 s" >&2; exit 1; }
fi
echo "ready: $U"
