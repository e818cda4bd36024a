// Stand-in for the master RP framework's description of a file on the BTS or on a file server.
package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;

public class FileEntry {

    private String name = "";
    private String host = "";
    private int port = FileTransfer.PORT;
    private String user = "";
    private char[] password = new char[0];
    private String path = "";
    private String directory = "";
    private String location = "";
    private String type = "";
    private String label = "";

    public FileEntry() {
    }

    public FileEntry(String name, String host, String user, char[] password) {
        this.name = name;
        this.host = host;
        this.user = user;
        this.password = password;
    }

    public FileEntry(String host, int port, String user, char[] password) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    /** Where the file lies on the BTS: its path, else its directory, name and label, those that are set. */
    String getRemotePath() {
        if (!path.isEmpty()) {
            return path;
        }
        StringBuilder remote = new StringBuilder();
        for (String part : new String[] {directory, name, label}) {
            if (!part.isEmpty()) {
                remote.append(remote.length() == 0 ? "" : File.separator).append(part);
            }
        }
        return remote.toString();
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return name;
    }

    public byte[] getNameBytes() {
        return name.getBytes();
    }

    public String getPath() {
        return path;
    }

    public String getDirectory() {
        return directory;
    }

    public String getLocation() {
        return location;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getHost() {
        return host;
    }

    public String getAddress() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getUser() {
        return user;
    }

    public char[] getPassword() {
        return password;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setServer(String server) {
        this.host = server;
    }

    public void setAddress(String address) {
        this.host = address;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserName(String user) {
        this.user = user;
    }

    public void setPassword(char[] password) {
        this.password = password;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** The type of a file the BTS lists. */
    public void setType(String type) {
        this.type = type;
    }

    /** Where on the BTS a listed file lies (its memory or disk). */
    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return getRemotePath() + "@" + host + ":" + port;
    }
}
