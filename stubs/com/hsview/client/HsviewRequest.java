// Stands in for the cloud client library's base of every API request.
package com.hsview.client;

public abstract class HsviewRequest {
}
