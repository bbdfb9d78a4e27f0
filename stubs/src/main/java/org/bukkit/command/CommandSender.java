// Stand-in of the Bukkit API written for this project (see README).
package org.bukkit.command;

public interface CommandSender {

    String getName();

    void sendMessage(String message);
}
