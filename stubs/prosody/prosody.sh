#!/usr/bin/env bash
# Starts or stops the stand-in XMPP server (Debian's prosody with prosody.cfg.lua beside this script) on 127.0.0.1:9090.
# usage: prosody.sh start|stop [DIR]   DIR (default /tmp/doubo-prosody) holds data, logs, pid, certificate and trust store.
# start makes a self-signed certificate for the service name and DIR/truststore.jks (password changeit), waits until
# the port answers and prints the JVM settings a client needs; it does nothing if this DIR's server already runs.
# (--add-exports: on Java 9+ Smack 4.1's Java7HostnameVerifier reads sun.security.util.HostnameChecker.)
set -u
DOMAIN=xmpp-server.example
PORT=9090
CFG="$(cd "$(dirname "$0")" && pwd)/prosody.cfg.lua"
DIR="${2:-/tmp/doubo-prosody}"
mkdir -p "$DIR" && DIR="$(cd "$DIR" && pwd)"
PID="$DIR/prosody.pid"
KEYTOOL=keytool; [ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/keytool" ] && KEYTOOL="$JAVA_HOME/bin/keytool"

running() { [ -f "$PID" ] && kill -0 "$(cat "$PID")" 2>/dev/null; }
listening() { (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; }
settings() {
    echo "--add-exports java.base/sun.security.util=ALL-UNNAMED -Ddoubo.xmpp.host=127.0.0.1 -Djavax.net.ssl.trustStore=$DIR/truststore.jks" \
         "-Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=JKS"
}

case "${1:-}" in
start)
    if running; then settings; exit 0; fi
    if listening; then echo "prosody.sh: port $PORT is already in use" >&2; exit 1; fi
    mkdir -p "$DIR/data"
    if [ ! -s "$DIR/$DOMAIN.crt" ] || [ ! -s "$DIR/truststore.jks" ]; then
        rm -f "$DIR/$DOMAIN.crt" "$DIR/$DOMAIN.key" "$DIR/truststore.jks"
        openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=$DOMAIN" \
            -addext "subjectAltName=DNS:$DOMAIN" -keyout "$DIR/$DOMAIN.key" -out "$DIR/$DOMAIN.crt" 2>/dev/null || exit 1
        "$KEYTOOL" -importcert -noprompt -alias "$DOMAIN" -file "$DIR/$DOMAIN.crt" -keystore "$DIR/truststore.jks" \
            -storetype JKS -storepass changeit > /dev/null 2>&1 || { echo "prosody.sh: keytool failed" >&2; exit 1; }
    fi
    DOUBO_XMPP_DIR="$DIR" prosody -F --config "$CFG" < /dev/null > "$DIR/console.log" 2>&1 &
    echo $! > "$PID"
    for _ in $(seq 100); do
        if listening; then settings; exit 0; fi
        running || break
        sleep 0.1
    done
    echo "prosody.sh: prosody did not start, see $DIR/console.log and $DIR/prosody.err" >&2
    cat "$DIR/console.log" "$DIR/prosody.err" 2>/dev/null | tail -20 >&2
    kill "$(cat "$PID")" 2>/dev/null; rm -f "$PID"
    exit 1
    ;;
stop)
    if running; then
        p="$(cat "$PID")"; kill "$p"
        for _ in $(seq 50); do kill -0 "$p" 2>/dev/null || break; sleep 0.1; done
        kill -9 "$p" 2>/dev/null
    fi
    rm -f "$PID"
    ;;
*)
    echo "usage: $0 start|stop [DIR]" >&2; exit 2
    ;;
esac
