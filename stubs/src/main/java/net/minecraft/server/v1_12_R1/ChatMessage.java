// Stand-in for the Minecraft 1.12 server, not the real one (see README).
package net.minecraft.server.v1_12_R1;

public class ChatMessage {
	public final String text;

	public ChatMessage(String text) {
		this.text = text;
	}
}
