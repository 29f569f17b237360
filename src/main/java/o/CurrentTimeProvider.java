package o;

public final class CurrentTimeProvider implements TimeSource
{
    @Override
    public final long currentTime() {
        // Wall-clock milliseconds since the epoch. The value can jump when the system clock is
        // changed.
        return System.currentTimeMillis();
    }
}
