#!/bin/bash
# Creates role gst (password gst) and database DBNAME if absent, then loads the app's own tables
# and the host view stand-ins into it. Safe to run again. Usage: load.sh DBNAME
set -euo pipefail
DB=${1:?usage: load.sh DBNAME}
HERE=$(cd "$(dirname "$0")" && pwd)
ROOT=$(cd "$HERE/../.." && pwd)

as_postgres() { runuser -u postgres -- psql -v ON_ERROR_STOP=1 -qtA "$@"; }

if [ -z "$(as_postgres -c "select 1 from pg_roles where rolname = 'gst'")" ]; then
  as_postgres -c "create role gst login password 'gst'"
fi
if [ -z "$(as_postgres -v db="$DB" <<< "select 1 from pg_database where datname = :'db'")" ]; then
  as_postgres -c "create database \"$DB\" owner gst"
fi

for f in "$ROOT/001_gst/src/main/resources/db/postgres/tfa-tables.sql" "$HERE/host-views.sql"; do
  PGPASSWORD=gst PGOPTIONS="-c client_min_messages=warning" psql -h localhost -U gst -d "$DB" -v ON_ERROR_STOP=1 -q -f "$f"
done
