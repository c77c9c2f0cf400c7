package com.lib;

/**
 * Stand-in for the device SDK's message payload, handed to media callbacks. The project reads
 * none of its fields.
 */
public class MsgContent {
}
