/*
 * Provides the file service on Linux on top of a pure Java implementation. Directory deletion runs
 * `sh -c` commands. Partition queries parse text returned by a `GenericLinuxCommands` helper.
 * Permissions, owners, file times and the umask go through the shared native object of
 * `UnixShellInterface`. That native route works only after `initialized()` has started the shell
 * support script and set the `initialized` flag; until then the native getters return null or -1
 * and the native setters do nothing. Permissions travel as `FileAttributes` flags and are turned
 * into Unix mode bits, or into a three-digit octal string such as "644", on their way to the
 * shell.
 */
package com.ibm.wizard.platform.linux;

import com.ibm.wizard.platform.linux.utils.SimpleLinuxPPKLogger;
import com.ibm.wizard.platform.linux.utils.UnixShellInterface;
import com.installshield.util.CommandResult;
import com.installshield.util.CommandUtils;
import com.installshield.util.FileAttributes;
import com.installshield.util.FileUtils;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.PureJavaFileServiceImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
	This is the implementation of the File Service for Linux.
 */
public class LinuxFileServiceImpl extends PureJavaFileServiceImpl {

         private static final String copyright ="(C) Copyright Example Co. 2000, 2001.";


        private static String UX = "u+x";
        /**
         * Formats times as ten digits: two-digit year, month, day, hour and minute. Seconds and
         * milliseconds are dropped, and the default time zone applies.
         */
        private static SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmm");
        /**
         * These are the standard Unix mode bits in octal; `getAttributeObject` and `getMode` map
         * them to and from the `FileAttributes` flags 1 to 256.
         */
        private static int S_ISUID = 04000; // set user id on execution
        private static int S_ISGID = 02000; // set group id on execution
        private static int S_ISVTX = 01000; // sticky bit
        private static int S_IRWXU = 0700; // mask for file owner permissions
        private static int S_IRUSR = 0400; // owner has read permission
        private static int S_IWUSR = 0200; // owner has write permission
        private static int S_IXUSR = 0100; // owner has execute permission
        private static int S_IRWXG = 0070; // mask for group permissions
        private static int S_IRGRP = 0040; // group has read permission
        private static int S_IWGRP = 0020; // group has write permission
        private static int S_IXGRP = 0010; // group has execute permission
        private static int S_IRWXO = 0007;        // mask for permissions for others (not in group)
        private static int S_IROTH = 0004; // others have read permission
        private static int S_IWOTH = 0002; // others have write permission
        private static int S_IXOTH = 0001; // others have execute permission

        /**
         * Runs the shell queries whose text the partition methods parse.
         */
        GenericLinuxCommands commandLineInterface;

        /**
         * Set only by `initialized()`, from the result of starting the shell support script; each
         * native call below checks it first.
         */
        private boolean initialized = false;

        /**
                Constructor
         */
        public LinuxFileServiceImpl() {
                commandLineInterface = new GenericLinuxCommands();
        }

        /**
                Stops the native process.
         */
        public void cleanup() throws ServiceException {
                // The `initialized` flag is not cleared here, so later native calls still pass the
                // flag check.
                UnixShellInterface.shutDown();
        }

        /**
         * Turns epoch milliseconds into the yyMMddHHmm text that the native time setters receive.
         */
        private static String convertDate(long date) {
                return sdf.format(new Date(date));
        }

        /**
         * Prints only when the system property `linux.gusupport` is set, whatever its value.
         */
        private void debug(String message) {
                if ( System.getProperty("linux.gusupport") != null ){
                                System.out.println(message);
                }
        }

        /**
                Deletes a directory.  With neither flag set, the files in the directory are
                removed before the directory itself; with only skipFiles set, just the
                directory is removed; with only recursive set, the directory and everything
                below it are removed.  With both set, the superclass handles the call.
         */
        public int deleteDirectory(String path, boolean skipFiles, boolean recursive) throws ServiceException {
                // Stays 0 unless the superclass handles the call, whose result is then returned as
                // is.
                int status = 0;
                boolean error = false;
                String errorString = "";

                // A relative path is resolved against the current directory before any check or
                // command.
                String fullPath = createFileName(getCurrentDirectory(), path);

                // An existing directory with no parent is the root, so it is refused with code 305
                // before any command runs.
                if (fileExists(fullPath) && isDirectory(fullPath) && getParent(fullPath) == null) {
                        throw new ServiceException(305, "deleteDirectory cannot be used to delete the root directory");
                }

                // Paths are passed to the shell as positional parameters so they are never parsed as shell code
                if (isDirectory(fullPath)) {
                        CommandResult result;
                        if (!skipFiles && !recursive) {    // Delete files from directory
                                try {
                                String dirWithSeparator = FileUtils.appendSeparator(fullPath, getSeparator());
                CommandResult rmResult=
                        CommandUtils.executeCommand(
                                "sh",
                                new String[] {
                                        "-c",
                                        "rm -f \"$1\"*",
                                        "sh",
                                        dirWithSeparator
                                });

                                // `rmdir` runs only after `rm` succeeds; otherwise the stderr of
                                // `rm` becomes the error text.
                                if (rmResult.getExitCode() == 0) {
                                        result=
                                                CommandUtils.executeCommand(
                                                        "sh",
                                                        new String[] {
                                                                "-c",
                                                                "rmdir \"$1\"",
                                                                "sh",
                                                                fullPath
                                                        });
                                        // `rmdir` refuses a directory that still holds entries, so
                                        // any entry left behind surfaces as this error.
                                        if (result.getExitCode() != 0) {
                                                error = true;
                                                errorString = result.getStderr();
                                        }
                } else {
                                        error = true;
                                                errorString = rmResult.getStderr();
                }
                } catch (java.lang.Exception e) {
                        // A failure to launch the command is wrapped and thrown at once, unlike
                        // shell errors, which are only reported after the branch.
                        throw new ServiceException(e);
                }
                        } else if (skipFiles && !recursive) {
                                // With `skipFiles` alone, only `rmdir` runs, so a directory that
                                // is not empty is reported as an error and nothing is deleted.
                                try {
                                result=
                                                CommandUtils.executeCommand(
                                                        "sh",
                                                        new String[] {
                                                                "-c",
                                                                "rmdir \"$1\"",
                                                                "sh",
                                                                fullPath
                                                        });
                if (result.getExitCode() != 0) {
                                        error = true;
                                        errorString = result.getStderr();
                                }
                                } catch (java.lang.Exception e) {
                                        throw new ServiceException(e);
                                }
                            } else if (!skipFiles && recursive) {
                                // With `recursive` alone, `rm -rf` removes the whole tree; `-f`
                                // keeps missing entries from causing a nonzero exit.
                                try {
                                result=
                                                CommandUtils.executeCommand(
                                                        "sh",
                                                        new String[] {
                                                                "-c",
                                                                "rm -rf \"$1\"",
                                                                "sh",
                                                                fullPath
                                                        });
                if (result.getExitCode() != 0) {
                                        error = true;
                                        errorString = result.getStderr();
                }
                                } catch (java.lang.Exception e) {
                                        throw new ServiceException(e);
                                }
                            } else
                                status = super.deleteDirectory(path, skipFiles, recursive);
                }

                // A `fullPath` that is not a directory skips every branch, so the call returns 0
                // with nothing deleted. Shell failures surface here as code 2 carrying the
                // captured stderr.
                if (error)
                                throw new ServiceException(2, "Error deleting directory: " + errorString);

                return status;

        }

        /**
                Builds a FileAttributes object from a Unix permission mode
                (read bits 1/8/64, write bits 2/16/128, execute bits 4/32/256).
         */
        private static FileAttributes getAttributeObject(int attr) {
                // Each of the nine bits is tested on its own, and bits above 0777 are ignored. For
                // example, mode 0644 (decimal 420) sets owner read and write plus group and other
                // read, giving flags 1, 2, 8 and 64.
                FileAttributes fa = new FileAttributes();

                if ((attr & S_IRUSR) == S_IRUSR) fa.setAttributeState(1, true);
                if ((attr & S_IRGRP) == S_IRGRP) fa.setAttributeState(8, true);
                if ((attr & S_IROTH) == S_IROTH) fa.setAttributeState(64, true);

                if ((attr & S_IWUSR) == S_IWUSR) fa.setAttributeState(2, true);
                if ((attr & S_IWGRP) == S_IWGRP) fa.setAttributeState(16, true);
                if ((attr & S_IWOTH) == S_IWOTH) fa.setAttributeState(128, true);

                if ((attr & S_IXUSR) == S_IXUSR) fa.setAttributeState(4, true);
                if ((attr & S_IXGRP) == S_IXGRP) fa.setAttributeState(32, true);
                if ((attr & S_IXOTH) == S_IXOTH) fa.setAttributeState(256, true);

                return fa;
        }

        /**
                Returns a calendar field as text, padded to two digits except for the year.
         */
         private String getCalendarField(Calendar calendar, int field) {
                StringBuffer date = new StringBuffer();

                // `Calendar.MONTH` counts from 0, so January (0) is written as 1 and then padded
                // to "01".
                if (field == Calendar.MONTH)
                        date.append(calendar.get(field) + 1);
                else
                        date.append(calendar.get(field));
                // `insert(0, 0)` adds the character '0', so a day of 5 becomes "05"; the year is
                // never padded.
                if (field != Calendar.YEAR && date.length() < 2)
                        date.insert(0, 0);

                return date.toString();
        }

        /**
         * Parses the native result with `Integer.parseInt`, so it must be base-10 digits, and
         * decodes those bits with `getAttributeObject`. Returns null before initialization.
         */
        public FileAttributes getFileAttributes(String path) throws ServiceException {
    if(initialized) {
        String val = UnixShellInterface.getNativeObject().invokeMethod("getFileAttributes", new String[]{path});
        return getAttributeObject(Integer.parseInt(val));
        }
        else
        return null;
        }


        /**
                Returns the name of the file's owner
         */
        public String getFileOwner(String path) throws ServiceException  {
    // Returns null before initialization; otherwise the native object's text is returned
    // unchanged.
    if(initialized)
        return UnixShellInterface.getNativeObject().invokeMethod("getFileOwner", new String[]{path});
        else
        return null;
        }


        /**
                Returns the name of the file's owner group
         */
        public String getFileOwnerGroup(String path) throws ServiceException {
    // Same pattern as `getFileOwner`: null before initialization, the native text otherwise.
    if(initialized)
        return UnixShellInterface.getNativeObject().invokeMethod("getFileOwnerGroup", new String[]{path});
        else
        return null;
        }

        /**
         * Builds the three-digit octal string that `setFileAttributes` sends. For each class, read
         * adds 4, write 2 and execute 1. For example, flags 1, 2, 8 and 64 give owner 6, group 4
         * and other 4, so "644".
         */
        public static String getGUMode(FileAttributes fa) {
        int owner=0, group=0, other=0;

                if ( fa.getAttributeState(1) )
                        owner = owner | 4;
                if ( fa.getAttributeState(8) )
                        group = group | 4;
                if ( fa.getAttributeState(64) )
                        other = other | 4;

                if ( fa.getAttributeState(2) )
                        owner = owner | 2;
                if ( fa.getAttributeState(16) )
                        group = group | 2;
                if ( fa.getAttributeState(128) )
                        other = other | 2;

                if ( fa.getAttributeState(4) )
                        owner = owner | 1;
                if ( fa.getAttributeState(32) )
                        group = group | 1;
                if ( fa.getAttributeState(256) )
                        other = other | 1;

        StringBuffer mode = new StringBuffer();
                mode.append(owner).append(group).append(other);

                return mode.toString();
        }

        /**
         * Uses the same flag mapping as `getGUMode` but produces integer mode bits, the inverse of
         * `getAttributeObject`: flags 1, 2, 8 and 64 give 0644, decimal 420.
         */
        private static int getMode(FileAttributes fa) {
                int mode = 0;

                if ( fa.getAttributeState(1) ) mode = mode | S_IRUSR;
                if ( fa.getAttributeState(8) ) mode = mode | S_IRGRP;
                if ( fa.getAttributeState(64) ) mode = mode | S_IROTH;

                if ( fa.getAttributeState(2) ) mode = mode | S_IWUSR;
                if ( fa.getAttributeState(16) ) mode = mode | S_IWGRP;
                if ( fa.getAttributeState(128) ) mode = mode | S_IWOTH;

                if ( fa.getAttributeState(4) ) mode = mode | S_IXUSR;
                if ( fa.getAttributeState(32) ) mode = mode | S_IXGRP;
                if ( fa.getAttributeState(256) ) mode = mode | S_IXOTH;

                return mode;
        }
        /**
                Returns the name of this service.
         */
        public String getName() {
                return "LinuxFileServiceImpl";
        }

        /**
                Returns the full path of a named directory.  Names include 'home', 'install',
                'lib', 'log', 'temp' and 'timestamp'.  Other names are passed to the superclass.
         */
        public String getNamedDirectory(String namedDir) throws ServiceException {
                // "home" follows the `user.home` property, while "timestamp" yields the current
                // time in epoch milliseconds as text rather than a path.
                if (namedDir.equals("home"))
                        return System.getProperty("user.home");
                else if (namedDir.equals("install"))
                        return "/opt";
                else if (namedDir.equals("lib"))
                        return "/usr/lib";
                else if (namedDir.equals("log"))
                        return "/var/log";
                else if (namedDir.equals("temp"))
                        return "/tmp";
                else if (namedDir.equals("timestamp"))
                        return String.valueOf((new Date()).getTime());
                else
                        return super.getNamedDirectory(namedDir);
        }

        /**
         * The helper's output is cut at its first newline, keeping that newline, and the second
         * space-separated token of the rest is returned. For "\n/dev/sda1 ext4 ..." the first
         * token is "\n/dev/sda1" and the second, "ext4", is the result.
         */
        public String getPartitionFormat(String partitionName) throws ServiceException {
                // Skip the first line of the file system type output
                String fsInfo = commandLineInterface.fileSystemType(partitionName);
                String partitionLine = fsInfo.substring(fsInfo.indexOf((int) '\n'));

                // Now get the partition format from FSInfo
                return getToken(partitionLine, " ", 2);
        }

        /**
         * Trimming keeps a trailing newline from leaving an empty last line. The fourth token of
         * the last line is then read as a count of 1024-byte units, so a value of 2000 gives
         * 2048000 bytes.
         */
        public long getPartitionFreeSpace(String partitionName) throws ServiceException {
                // Get the file system information for the partition
                String rawInfo = commandLineInterface.fileSystemInfo(partitionName);
                rawInfo = rawInfo.trim();

                int lastNewline = rawInfo.lastIndexOf((int) '\n');
                String lastLine = rawInfo.substring(lastNewline);

                // A missing or non-numeric token becomes code 200 carrying the exception message.
                try {
                        return (Long.valueOf(getToken(lastLine, " ", 4)).longValue() * 1024L);
                } catch (Exception e) {
                        throw new ServiceException(200, e.getMessage());
                }

        }

        /**
         * Each line of the mount listing whose first token contains '/' contributes its third
         * token. "/dev/sda1 on /data type ext4" adds "/data", while a line starting with "proc" is
         * skipped.
         */
        public String[] getPartitionNames() throws ServiceException {
                String rawInfo = commandLineInterface.mountInfo();

                Vector partVector = new Vector();
                int oldNewLine = 0;
                int newNewLine = rawInfo.indexOf((int) '\n');
                // Only text ending in a newline is read, so the listing's last entry counts only
                // when a newline follows it.
                while (newNewLine != -1) {
                        String line = rawInfo.substring(oldNewLine, newNewLine);
                        StringTokenizer st = new StringTokenizer(line, " ");
                        String deviceToken = st.nextToken();
                        if (deviceToken.indexOf("/") >= 0) {
                                st.nextToken();
                                partVector.addElement(st.nextToken());
                        }
                        oldNewLine = newNewLine + 1;
                        newNewLine = rawInfo.indexOf((int) '\n', oldNewLine);
                }
                // Names keep the order of the listing, and duplicates are not removed.
                String[] partitions = new String[partVector.size()];
                partVector.copyInto(partitions);
                return partitions;
        }

        /**
                Returns 2 for removable devices (cd, fd, rmt) and 1 otherwise.
         */
        public int getPartitionType(String partitionName) throws ServiceException {
                // The name is trimmed first. "/dev/cdrom" gives 2 because the text after "/dev/"
                // starts with "cd", "/dev/sda1" gives 1, and any name outside "/dev/" gives 1.
                String strippedName = partitionName.trim();
                if (strippedName.startsWith("/dev/")) {
                        if (strippedName.substring(5).startsWith("cd")
                                || strippedName.substring(5).startsWith("fd")
                                || strippedName.substring(5).startsWith("rmt"))
                                return 2;
                        else
                                return 1;
                } else
                        return 1;

        }

        public String getSeparator() {
                return "/";
        }

        /**
         * Reports 5 when `LinuxPlatform` is compatible with 1, 0, and 0 otherwise.
         */
        public int getSystemCompatibility() {
                int compatibility = 0;
                if (LinuxPlatform.isCompatibleWith(1, 0)) {
                        compatibility = 5;
                }
                return compatibility;
        }

        /**
                Returns the system's file creation mask.
         */
        public int getSystemUMask() throws ServiceException {
    String val;
    // Stays -1 when the shell support script is not running; otherwise the native text is parsed
    // as a base-10 integer.
    int umask = -1;
    if(initialized) {
        val = UnixShellInterface.getNativeObject().invokeMethod("getSystemUMask", new String[0]);
        umask = Integer.parseInt(val);
        }
        return umask ;
        }


        /**
         * Counts tokens from 1, so index 0 gives null; asking past the last token throws
         * `NoSuchElementException`.
         */
        private String getToken(String rawData, String delim, int index) {
                StringTokenizer st = new StringTokenizer(rawData, delim);
                String token = null;
                for (int i = 0; i < index; i++)
                        token = st.nextToken();
                return token;
        }


        /**
                Starts the shell support script used by the native file operations.
         */
        protected void initialized() {
                // Superclass setup runs first. The support script from the resources is then
                // handed to `UnixShellInterface`, and its result becomes the `initialized` flag.
                super.initialized();
                String resourceName = "linuxppk/gushellsupport.sh";
                try {
                        initialized = UnixShellInterface.initialize(getResource(resourceName));
                } catch (IOException e) {
                  // On either failure the flag keeps false, so later native calls do nothing or
                  // return null or -1 instead of failing. Details go to `SimpleLinuxPPKLogger`.
                  System.err.println("Error: Linux File Service Initialization Failed. Turn on the System property 'EnableLinuxPPKLogger' for more stack trace details");
                  SimpleLinuxPPKLogger.log(e);
                } catch (ServiceException e) {
                  System.err.println("Error: Linux File Service Initialization Failed. Turn on the System property 'EnableLinuxPPKLogger' for more stack trace details");
                  SimpleLinuxPPKLogger.log(e);
        }

        }

        /**
                Returns true if and only if the specified partition exists and is writable.
         */
        public boolean isPartitionWritable(String partitionName) throws ServiceException{
                // Matches each newline-terminated line by its third token, compared exactly with
                // `partitionName`, and stops at the first match. For "/dev/sda1 on /data type ext4
                // (rw,relatime)", "/data" matches and the sixth token contains 'w', so the result
                // is true. A partition with no matching line gives false.
                String rawInfo = commandLineInterface.mountInfo();

                boolean found = false;
                boolean writable = false;
                int oldNewLine = 0;
                int newNewLine = rawInfo.indexOf((int) '\n');
                while (newNewLine != -1 && !found) {
                        String line = rawInfo.substring(oldNewLine, newNewLine);

                        if (getToken(line, " ", 3).compareTo(partitionName) == 0) {
                                found = true;
                                if (getToken(line, " ", 6).indexOf('w') != -1)
                                        writable = true;
                        }
                        oldNewLine = newNewLine + 1;
                        newNewLine = rawInfo.indexOf((int) '\n', oldNewLine);
                }
                return writable;
        }

        /**
                Sets the attributes of the specified file.
         */
        public void setFileAttributes(String path, FileAttributes attr) throws ServiceException {
                if(initialized) {
            // Sends the octal string, such as "755", rather than the `FileAttributes` object;
            // nothing happens before initialization.
            String newAttr = getGUMode(attr);
            UnixShellInterface.getNativeObject().invokeMethod("setFileAttributes",new String[]{path, newAttr});
        }
        }

        /**
        This action is not supported in Linux
         */
        public void setFileCreated(String file, long time) throws ServiceException {
                return;
        }

        public void setFileExecutable(String path) throws ServiceException {
                // Reads the current mode so only the execute flags are added. Before
                // initialization this read yields null and nothing changes.
                FileAttributes attr = getFileAttributes(path);

                // The three execute flags 4, 32 and 256 are passed combined, as 292, in a single
                // `setAttributeState` call.
                if (attr != null) {
                        // user, group and others execute
                        attr.setAttributeState(
                          4
                        | 32
                        | 256,
                          true);
                        // Writes back every flag, so the read and write bits keep their current
                        // values.
                        setFileAttributes(path, attr);
                }
        }


        /**
                Sets the last modified time of the file.
         */
        public void setFileModified(String path, long time) throws ServiceException {
                 if(initialized) {
                    // `convertDate` drops the seconds, so a time of 10:15:42 is sent ending in
                    // "1015".
                    String newModDate = convertDate(time);
                     UnixShellInterface.getNativeObject().invokeMethod("setFileModified",new String[]{path, newModDate});
                   }
        }


        /**
                Sets the name of the file's owner to the specified owner.
         */
        public void setFileOwner(String path, String owner) throws ServiceException {
                 // The owner text is passed to the native object as given; the call does nothing
                 // before initialization.
                 if(initialized)
                          UnixShellInterface.getNativeObject().invokeMethod("setFileOwner",new String[]{path, owner});
        }


        /**
                Sets the name of the file's owner group to the specified group.
         */
        public void setFileOwnerGroup(String path, String group) throws ServiceException {
                 // The group text is passed to the native object as given; the call does nothing
                 // before initialization.
                 if(initialized)
                          UnixShellInterface.getNativeObject().invokeMethod("setFileOwnerGroup",new String[]{path, group});
        }


        /**
                Set the last accessed, modified, and create times of the file.
         */
        public void setFileTimes(String path, long lastModified, long lastAccessed, long created) throws ServiceException {
                 if(initialized) {
                         // All three times use the same minute-precision format, and the script
                         // receives the path, modified, accessed and created values in that order.
                         String mod=convertDate(lastModified);
                         String acc=convertDate(lastAccessed);
                         String crt=convertDate(created);
                         UnixShellInterface.getNativeObject().invokeMethod("setFileTimes",new String[]{path, mod, acc, crt});
                 }
        }

        /**
                Sets the system's file creation mask.

                This function is not supported.
         */
        public void setSystemUMask(int createMode) throws ServiceException {
                // Fails with code 305 for any mode.
                throw new ServiceException(305, "fileServiceSetting umask is not supported by Linux File Service Impl");
        }


        /**
                Returns true if long file names are supported.
         */
        public boolean supportsLongFileNames(String directory) throws ServiceException {
                // The probe file is written only when no file of that name exists, so an existing
                // file is left alone and counts as support. Any exception, such as an unwritable
                // directory, gives false.
                try {
                        // create a dummy file object
                        File test = new File(directory, "Longfilename.test.temporary");
                        // if the file does not exist, create and delete it
                        if (!test.exists()) {
                                FileOutputStream fos = new FileOutputStream(test);
                                fos.close();
                                // The result of `delete` is ignored, so true is returned even if
                                // the probe file remains.
                                test.delete();
                        }
                } catch (Exception e) {
                        return false;
                }

                return true;

        }

        /**
                Throws a service exception if the file name contains invalid characters.
         */
        public void validateFileName(String file) throws ServiceException {
                // Nine characters are rejected; a name containing none of them, including the
                // empty string, passes.
                String invalidChars = ":*?\"<>|^!";
                for (int i = 0; i < file.length(); i++) {
                        if (invalidChars.indexOf(file.charAt(i)) != -1) {
                                // Throws code 315 with a localized message that lists the whole
                                // invalid set, not the offending character.
                                throw new ServiceException(
                                        315,
              LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "FileServiceImpl.invalidCharacters", new String[] { invalidChars } )
                                );
                        }
                }
        }


}
