/*
 * Field-less event; receiving its type is the whole signal.
 */
package com.talrotor.forum.event.upload;

public class UploadPaiFailedEvent {
}
