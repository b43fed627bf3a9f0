package unnamed;

public abstract class ServiceHolder implements BaseService {

    public AnalyticsService getService() {

        AnalyticsService service =
                ServiceLocator.get(AnalyticsService.class);

        return service;
    }
}
