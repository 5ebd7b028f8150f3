#!/bin/sh
# Starts the GitLab stand-in (stubs/gitlab) with its seed, then the IDE stand-in (stubs/intellij)
# with the plug-in on a project folder: ./start.sh <project-folder> [file-to-open]
# Build first with the README's test command.
set -e
cd "$(dirname "$0")"
port=${GITLAB_PORT:-8929}
java -jar stubs/gitlab/target/gitlab-1.0-SNAPSHOT-all.jar "$port" stubs/gitlab/seed.json &
gitlab=$!
trap 'kill $gitlab' EXIT INT TERM
mvn -q -B exec:java -Dexec.mainClass=com.intellij.standin.StandInIde -Dexec.classpathScope=compile -Dexec.args="$*"
