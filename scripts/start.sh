#!/usr/bin/env bash
# Starts the app as a user starts it: builds it, starts the forum server's replacement
# (stubs/server, forumserver.ForumServer) on the port of R.string.host unless a server already
# answers there, then runs the app under Robolectric from its launcher Intent (AppLauncher), its
# chat stand-in fetching the server's notices from the inbox there (hyphenate.inbox).
# Each screen reached is printed and saved under target/screens/; a server started here is
# stopped at the end (its console, with the SMS codes it sends, is target/forum-server.log).
set -e
cd "$(dirname "$0")/.."
PORT=8090
answers() { (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; }

mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt
rm -rf target/screens
if answers; then
  echo "a server already answers on port $PORT: using it"
else
  java -cp "target/test-classes:$(cat target/test-classpath.txt)" forumserver.ForumServer "$PORT" stubs/server/seed.json \
    > target/forum-server.log 2>&1 &
  SERVER=$!
  trap 'kill "$SERVER" 2>/dev/null' EXIT
  for _ in $(seq 1 100); do answers && break; sleep 0.1; done
  answers || { cat target/forum-server.log; exit 1; }
  echo "forum server replacement started on http://127.0.0.1:$PORT/ (console: target/forum-server.log)"
fi
mvn -B -q surefire:test -Dtest=AppLauncher -Dhyphenate.inbox="http://127.0.0.1:$PORT/im/inbox" -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false
