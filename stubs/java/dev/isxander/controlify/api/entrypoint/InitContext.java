// Stand-in for the Controlify API (dev.isxander.controlify), written from the mod's calls.
package dev.isxander.controlify.api.entrypoint;

public class InitContext {
}
