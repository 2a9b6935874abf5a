#!/usr/bin/env bash
# Starts and stops the game's Parse Server and the PostgreSQL 15 it runs on.
#
#   server/run.sh start    PostgreSQL (own cluster, created on first use, role and database created
#                          when missing), `npm ci` when node_modules is missing, parse-server in the
#                          background on 127.0.0.1:1337/parse, a bounded wait until /parse/health
#                          answers ok, then the seed data (seed.json) loaded with the master key.
#                          Running it again while everything is up only reloads the seed.
#   server/run.sh stop     stops the server and the PostgreSQL that `start` started.
#   server/run.sh status   tells what runs.
#   server/run.sh seed     loads seed.json again into the running server.
#
# Needs: Node.js >= 20.19 with npm, and the PostgreSQL 15 server binaries
# (Debian: apt-get install postgresql-15; they live in /usr/lib/postgresql/15/bin).
# Environment (all optional):
#   TT_SERVER_STATE_DIR  pid files, logs, cluster (default: server/.data)
#   TT_PG_DIR            where the PostgreSQL cluster lives (default: $TT_SERVER_STATE_DIR/pg, or
#                        /tmp/tube-tycoon-pg when the postgres user cannot reach that folder)
#   TT_PG_PORT           PostgreSQL port on 127.0.0.1 (default 54329)
#   PG_BIN               PostgreSQL binaries (default /usr/lib/postgresql/15/bin)
#   TT_START_TIMEOUT     seconds to wait for the server to answer (default 120)
set -euo pipefail

SERVER_DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
STATE_DIR="${TT_SERVER_STATE_DIR:-$SERVER_DIR/.data}"
PG_BIN="${PG_BIN:-/usr/lib/postgresql/15/bin}"
export TT_PG_PORT="${TT_PG_PORT:-54329}"
export TT_PG_USER="${TT_PG_USER:-tubetycoon}"
export TT_PG_PASSWORD="${TT_PG_PASSWORD:-tubetycoon}"
export TT_PG_DATABASE="${TT_PG_DATABASE:-tubetycoon}"
export TT_PARSE_PORT="${TT_PARSE_PORT:-1337}"
export TT_LOGS_DIR="${TT_LOGS_DIR:-$STATE_DIR/logs}"
START_TIMEOUT="${TT_START_TIMEOUT:-120}"
PG_SOCKET_DIR=/tmp

SERVER_PID="$STATE_DIR/parse-server.pid"
SERVER_LOG="$STATE_DIR/parse-server.log"
PG_DIR_FILE="$STATE_DIR/pg-dir"            # which cluster folder `start` used
PG_STARTED="$STATE_DIR/pg-started-by-run-sh"   # present when `start` started PostgreSQL
HEALTH_URL="http://127.0.0.1:${TT_PARSE_PORT}/parse/health"

log() { echo "[server/run.sh] $*"; }
die() { echo "[server/run.sh] ERROR: $*" >&2; exit 1; }

# ---------------------------------------------------------------- PostgreSQL
# PostgreSQL refuses to run as root: as root its commands run as the postgres user.
pg_os_user() {
  if [ "$(id -u)" = 0 ]; then echo postgres; else id -un; fi
}

as_pg() {
  if [ "$(id -u)" = 0 ]; then
    (cd / && runuser -u postgres -- "$@")
  else
    "$@"
  fi
}

ensure_pg_os_user() {
  if [ "$(id -u)" = 0 ] && ! id postgres >/dev/null 2>&1; then
    log "creating the system user postgres"
    useradd --system --home-dir /var/lib/postgresql --shell /bin/bash postgres
  fi
}

pg_dir() {
  if [ -n "${TT_PG_DIR:-}" ]; then echo "$TT_PG_DIR"; return; fi
  if [ -f "$PG_DIR_FILE" ]; then cat "$PG_DIR_FILE"; return; fi
  echo "$STATE_DIR/pg"
}

choose_pg_dir() {
  local dir
  if [ -n "${TT_PG_DIR:-}" ]; then
    dir="$TT_PG_DIR"
  elif [ -f "$PG_DIR_FILE" ]; then
    dir="$(cat "$PG_DIR_FILE")"
  else
    dir="$STATE_DIR/pg"
    chmod 755 "$STATE_DIR"
    # The postgres user must be able to reach the folder (every parent searchable).
    if ! as_pg test -x "$STATE_DIR"; then
      dir="/tmp/tube-tycoon-pg"
    fi
  fi
  mkdir -p "$dir"
  if [ "$(id -u)" = 0 ]; then chown postgres: "$dir"; fi
  chmod 700 "$dir"
  echo "$dir" > "$PG_DIR_FILE"
  echo "$dir"
}

psql_admin() {
  as_pg "$PG_BIN/psql" -X -q -v ON_ERROR_STOP=1 -h "$PG_SOCKET_DIR" -p "$TT_PG_PORT" -U postgres -d postgres "$@"
}

pg_running() {
  local dir; dir="$(pg_dir)"
  [ -f "$dir/data/PG_VERSION" ] && as_pg "$PG_BIN/pg_ctl" -D "$dir/data" status >/dev/null 2>&1
}

start_pg() {
  [ -x "$PG_BIN/pg_ctl" ] || die "PostgreSQL 15 server binaries not found in $PG_BIN (apt-get install postgresql-15)"
  ensure_pg_os_user
  local dir; dir="$(choose_pg_dir)"
  if [ ! -f "$dir/data/PG_VERSION" ]; then
    log "creating the PostgreSQL cluster in $dir/data"
    as_pg "$PG_BIN/initdb" -D "$dir/data" -U postgres --encoding=UTF8 --locale=C \
      --auth-local=trust --auth-host=scram-sha-256 >"$STATE_DIR/initdb.log" 2>&1 \
      || { cat "$STATE_DIR/initdb.log" >&2; die "initdb failed"; }
  fi
  if pg_running; then
    log "PostgreSQL already running ($dir/data)"
  else
    log "starting PostgreSQL on 127.0.0.1:$TT_PG_PORT"
    as_pg "$PG_BIN/pg_ctl" -D "$dir/data" -l "$dir/postgresql.log" -w -t 60 \
      -o "-c listen_addresses=127.0.0.1 -p $TT_PG_PORT -k $PG_SOCKET_DIR" start >/dev/null \
      || { tail -n 30 "$dir/postgresql.log" >&2 || true; die "PostgreSQL did not start"; }
    touch "$PG_STARTED"
  fi
  # role and database, when missing
  if [ "$(psql_admin -tAc "SELECT 1 FROM pg_roles WHERE rolname = '$TT_PG_USER'")" != 1 ]; then
    log "creating role $TT_PG_USER"
    psql_admin -c "CREATE ROLE \"$TT_PG_USER\" LOGIN PASSWORD '$TT_PG_PASSWORD'"
  fi
  if [ "$(psql_admin -tAc "SELECT 1 FROM pg_database WHERE datname = '$TT_PG_DATABASE'")" != 1 ]; then
    log "creating database $TT_PG_DATABASE"
    psql_admin -c "CREATE DATABASE \"$TT_PG_DATABASE\" OWNER \"$TT_PG_USER\" ENCODING 'UTF8'"
  fi
}

stop_pg() {
  if [ ! -f "$PG_STARTED" ]; then
    pg_running && log "PostgreSQL was not started by run.sh start: left running"
    return 0
  fi
  local dir; dir="$(pg_dir)"
  if pg_running; then
    log "stopping PostgreSQL"
    as_pg "$PG_BIN/pg_ctl" -D "$dir/data" -m fast -w -t 60 stop >/dev/null || log "pg_ctl stop failed"
  fi
  rm -f "$PG_STARTED"
}

# ---------------------------------------------------------------- parse-server
health_ok() {
  if command -v curl >/dev/null 2>&1; then
    curl -fsS --max-time 3 "$HEALTH_URL" 2>/dev/null | grep -q '"status":"ok"'
  else
    node -e 'fetch(process.argv[1]).then(r=>r.json()).then(j=>process.exit(j.status==="ok"?0:1)).catch(()=>process.exit(1))' "$HEALTH_URL"
  fi
}

server_pid() {
  # Prints the pid of the server this script started, when it still runs.
  [ -f "$SERVER_PID" ] || return 1
  local pid; pid="$(cat "$SERVER_PID")"
  [ -n "$pid" ] && [ -r "/proc/$pid/cmdline" ] || return 1
  tr '\0' ' ' < "/proc/$pid/cmdline" | grep -q "$SERVER_DIR/index.js" || return 1
  echo "$pid"
}

ensure_node_modules() {
  command -v node >/dev/null 2>&1 || die "node not found (Node.js >= 20.19 needed)"
  node -e 'const [a,b]=process.versions.node.split(".").map(Number); process.exit(a>20||(a===20&&b>=19)?0:1)' \
    || die "Node.js $(node -v) is too old: parse-server 9.10.0 needs >= 20.19"
  if [ ! -f "$SERVER_DIR/node_modules/parse-server/package.json" ] \
     || [ "$SERVER_DIR/package-lock.json" -nt "$SERVER_DIR/node_modules/.package-lock.json" ]; then
    log "installing parse-server (npm ci)"
    (cd "$SERVER_DIR" && npm ci --no-audit --no-fund --loglevel=error) || die "npm ci failed"
  fi
}

start_server() {
  if server_pid >/dev/null && health_ok; then
    log "parse-server already running (pid $(server_pid))"
    return 0
  fi
  if health_ok; then
    die "something else already answers on $HEALTH_URL"
  fi
  log "starting parse-server on http://127.0.0.1:$TT_PARSE_PORT/parse (log: $SERVER_LOG)"
  mkdir -p "$TT_LOGS_DIR"
  (cd "$SERVER_DIR" && exec node "$SERVER_DIR/index.js" >>"$SERVER_LOG" 2>&1 </dev/null) &
  echo $! > "$SERVER_PID"
  local waited=0
  until health_ok; do
    if ! server_pid >/dev/null; then
      tail -n 40 "$SERVER_LOG" >&2 || true
      return 1
    fi
    if [ "$waited" -ge $((START_TIMEOUT * 2)) ]; then
      tail -n 40 "$SERVER_LOG" >&2 || true
      log "parse-server did not answer within ${START_TIMEOUT}s"
      return 1
    fi
    sleep 0.5
    waited=$((waited + 1))
  done
  log "parse-server is up"
}

stop_server() {
  local pid
  if pid="$(server_pid)"; then
    log "stopping parse-server (pid $pid)"
    kill -TERM "$pid" 2>/dev/null || true
    for _ in $(seq 1 40); do
      [ -d "/proc/$pid" ] || break
      sleep 0.25
    done
    if [ -d "/proc/$pid" ]; then
      kill -KILL "$pid" 2>/dev/null || true
    fi
  fi
  rm -f "$SERVER_PID"
}

seed() {
  (cd "$SERVER_DIR" && node seed.js "$SERVER_DIR/seed.json")
}

# ---------------------------------------------------------------- commands
cmd_start() {
  mkdir -p "$STATE_DIR"
  ensure_node_modules
  start_pg
  if ! start_server; then
    stop_server
    stop_pg
    die "parse-server failed to start"
  fi
  if ! seed; then
    die "loading the seed data failed (server left running; server/run.sh stop stops it)"
  fi
  log "ready: http://127.0.0.1:$TT_PARSE_PORT/parse"
}

cmd_stop() {
  mkdir -p "$STATE_DIR"
  stop_server
  stop_pg
  log "stopped"
}

cmd_status() {
  local pid
  if pid="$(server_pid)"; then
    if health_ok; then log "parse-server running (pid $pid), healthy"; else log "parse-server running (pid $pid), not answering"; fi
  else
    log "parse-server not running"
  fi
  if pg_running; then log "PostgreSQL running ($(pg_dir)/data, port $TT_PG_PORT)"; else log "PostgreSQL not running"; fi
}

case "${1:-}" in
  start) cmd_start ;;
  stop) cmd_stop ;;
  status) cmd_status ;;
  seed) seed ;;
  *) echo "usage: $0 start|stop|status|seed" >&2; exit 2 ;;
esac
