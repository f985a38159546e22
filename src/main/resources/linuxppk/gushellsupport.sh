#!/bin/sh
# Shell support of the Linux platform pack's file service.
# Reads requests on standard input: a line with the method name, a line with
# the number of arguments, then one line for each argument. Answers each
# request with one line: "OK <value>" or "ERR <message>".

reply() {
	if [ "$1" -eq 0 ]; then
		printf 'OK %s\n' "$2"
	else
		printf 'ERR %s\n' "$(printf '%s' "$2" | tr '\n' ' ')"
	fi
}

while IFS= read -r method; do
	IFS= read -r count
	set --
	i=0
	while [ "$i" -lt "$count" ]; do
		IFS= read -r arg
		set -- "$@" "$arg"
		i=$((i + 1))
	done
	case "$method" in
	getFileAttributes)
		out=$(stat -c %a -- "$1" 2>&1) && out=$(printf '%d' "0$out")
		reply $? "$out" ;;
	getFileOwner)
		out=$(stat -c %U -- "$1" 2>&1)
		reply $? "$out" ;;
	getFileOwnerGroup)
		out=$(stat -c %G -- "$1" 2>&1)
		reply $? "$out" ;;
	getSystemUMask)
		out=$(printf '%d' "0$(umask)")
		reply $? "$out" ;;
	setFileAttributes)
		out=$(chmod "$2" -- "$1" 2>&1)
		reply $? "$out" ;;
	setFileModified)
		out=$(stat -c %n -- "$1" 2>&1 >/dev/null && touch -c -m -t "$2" -- "$1" 2>&1)
		reply $? "$out" ;;
	setFileTimes)
		out=$(stat -c %n -- "$1" 2>&1 >/dev/null && touch -c -m -t "$2" -- "$1" 2>&1 && touch -c -a -t "$3" -- "$1" 2>&1)
		reply $? "$out" ;;
	setFileOwner)
		out=$(chown "$2" -- "$1" 2>&1)
		reply $? "$out" ;;
	setFileOwnerGroup)
		out=$(chgrp "$2" -- "$1" 2>&1)
		reply $? "$out" ;;
	*)
		reply 1 "unknown method $method" ;;
	esac
done
